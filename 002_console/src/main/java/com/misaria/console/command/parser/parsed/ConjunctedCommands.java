/*
 * Wraps a list of PipedCommands, keeping the caller's list itself, so changes made to it show
 * through the getter.
 */
package com.misaria.console.command.parser.parsed;

import java.util.List;

public class ConjunctedCommands {

    private final List<PipedCommands> conjuctedCommands;

    public ConjunctedCommands(List<PipedCommands> conjuctedCommands) {
        this.conjuctedCommands = conjuctedCommands;
    }

    public List<PipedCommands> getConjuctedCommands() {
        return conjuctedCommands;
    }
}
