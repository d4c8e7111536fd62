/*
 * Checked exception recording the parsed input and the failure position alongside its message; its
 * only constructor also takes a cause.
 */
package com.misaria.console.command.parser.exception;

public class PipedCommandParserException extends Exception {

    private String input;
    private int parserErrorPos;

    public PipedCommandParserException(String message, String input, int parserErrorPos, Throwable cause) {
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
