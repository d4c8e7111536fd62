package com.misaria.console.command.parser.parsed;

import java.util.List;

public class PipedCommands {

    private final List<ParsedCommand> pipedCommands;

    /**
     * The text the commands were parsed from, e.g. "version | grep a" of "version | grep a && echo".
     */
    private final String line;

    /**
     * Stored as given and not copied, so caller changes to the list stay visible.
     */
    public PipedCommands(List<ParsedCommand> pipedCommands, String line) {
        this.pipedCommands = pipedCommands;
        this.line = line;
    }

    public List<ParsedCommand> getPipedCommands() {
        return pipedCommands;
    }

    public String getLine() {
        return line;
    }
}
