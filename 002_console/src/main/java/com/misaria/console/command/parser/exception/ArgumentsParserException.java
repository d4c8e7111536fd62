/*
 * Checked exception carrying, besides its message and optional cause, the input text being parsed
 * and the error position within it. The getters return both values exactly as given, with no check
 * against the input's length.
 */
package com.misaria.console.command.parser.exception;

public class ArgumentsParserException extends Exception {

    private String input;
    private int parserErrorPos;

    public ArgumentsParserException(String message, String input, int parserErrorPos, Throwable cause) {
        super(message, cause);
        this.input = input;
        this.parserErrorPos = parserErrorPos;
    }

    public ArgumentsParserException(String message, String input, int parserErrorPos) {
        super(message);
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
