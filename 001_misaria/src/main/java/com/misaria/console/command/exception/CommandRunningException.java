/*
 * Signals a failure while a command runs, passing a message, a cause or both to CommandException.
 */
package com.misaria.console.command.exception;

public class CommandRunningException extends CommandException {

	public CommandRunningException(String message) {
		super(message);
	}

	public CommandRunningException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public CommandRunningException(Throwable cause) {
		super(cause);
	}
	

}
