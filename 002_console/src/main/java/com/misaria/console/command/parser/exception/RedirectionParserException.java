/*
 * Checked exception for a parse failure that keeps the input text and the error position. It can
 * be built with or without a cause, and neither stored value is validated here.
 */
package com.misaria.console.command.parser.exception;

public class RedirectionParserException extends Exception {

    private String input;
    private int parserErrorPos;

    public RedirectionParserException(String message, String input, int parserErrorPos, Throwable cause) {
        super(message, cause);
        this.input = input;
        this.parserErrorPos = parserErrorPos;
    }

    public RedirectionParserException(String message, String input, int parserErrorPos) {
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
