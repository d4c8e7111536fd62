package com.misaria.console.command.exception;

/**
 * Base of the exceptions raised when a typed line does not name a command or breaks its syntax.
 */
public class CommandException extends Exception {

    public CommandException(String message) {
        super(message);
    }

}
