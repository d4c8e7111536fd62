/*
 * Checked exception keeping the input text and an error position, whose message adds the input and
 * a caret line below it.
 */
package com.misaria.console.command.parser.exception;

public class CommandParserException extends Exception {

    private String input;
    private int parserErrorPos;

    public CommandParserException(String message, String input, int parserErrorPos, Throwable cause) {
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

    @Override
    public String getMessage() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.getMessage());
        sb.append("\n");
        sb.append(this.getInput());
        sb.append("\n");
        // Position is 1-based: for 3 on input "a\tbc" this pads 'a' with a space and copies the
        // tab, so "^" lands under 'b'. Positions of 1 or less put it first, and positions past the
        // end pad with spaces.
        for (int i = 1; i < this.getParserErrorPos(); i++) {
            if (i <= input.length() && Character.isWhitespace(input.charAt(i - 1))) {
                sb.append(input.charAt(i - 1));
            } else {
                sb.append(" ");
            }
        }
        sb.append("^");
        return sb.toString();
    }
}
