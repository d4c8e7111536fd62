/*
 * Checked exception carrying a message, a required cause, the input being parsed and the error
 * position within it, all returned unchanged through getters.
 */
package com.misaria.console.command.parser.exception;

public class ConjunctedCommandParserException extends Exception {

    private String input;
    private int parserErrorPos;

    public ConjunctedCommandParserException(String message, String input, int parserErrorPos, Throwable cause) {
        super(message, cause);
        this.input = input;
        this.parserErrorPos = parserErrorPos;
    }

    public String getInput() {
        return input;
    }

    public int getParserErrorPos() {
        return parserErrorPos;
    }

}
