/*
 * Checked exception for argument-parsing failures, with an optional cause.
 * ControlConsoleRunner.main turns it into IllegalStateException.
 */
package com.misaria.console.runner.arguments.parser.exception;

public class RunnerArgumentsParserException extends Exception {

    public RunnerArgumentsParserException(String message) {
        super(message);
    }

    public RunnerArgumentsParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
