/*
 * Signals a command that could not be found, with a default or a custom message.
 */
package com.misaria.console.command.exception;

public class CommandNotFoundException extends CommandException {
    public CommandNotFoundException() {
        super("Command not found.");
    }

    public CommandNotFoundException(String message) {
        super(message);
    }
}
