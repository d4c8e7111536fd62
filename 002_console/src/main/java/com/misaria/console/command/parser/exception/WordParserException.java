/*
 * Checked exception storing the input text and the position of a parse error, with constructors
 * that take or omit a cause. The getters return both values as stored.
 */
package com.misaria.console.command.parser.exception;

public class WordParserException extends Exception {

    private String input;
    private int parserErrorPos;

    public WordParserException(String message, String input, int parserErrorPos, Throwable cause) {
        super(message, cause);
        this.input = input;
        this.parserErrorPos = parserErrorPos;
    }

    public WordParserException(String message, String input, int parserErrorPos) {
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
