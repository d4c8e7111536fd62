/*
 * Signals invalid command arguments; each message gets a fixed prefix.
 */
package com.misaria.console.command.exception;

public class CommandSyntaxException extends CommandException {
    public CommandSyntaxException(String message) {
        super("Command syntax exception: " + message);
    }
}
