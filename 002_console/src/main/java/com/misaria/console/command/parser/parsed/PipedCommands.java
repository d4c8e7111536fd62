package com.misaria.console.command.parser.parsed;

import java.util.List;

public class PipedCommands {

    private final List<ParsedCommand> pipedCommands;

    /**
     * Stored as given and not copied, so caller changes to the list stay visible.
     */
    public PipedCommands(List<ParsedCommand> pipedCommands) {
        this.pipedCommands = pipedCommands;
    }

    public List<ParsedCommand> getPipedCommands() {
        return pipedCommands;
    }
}
