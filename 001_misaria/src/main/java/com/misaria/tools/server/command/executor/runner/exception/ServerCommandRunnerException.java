/*
 * Checked exception carrying a message, with an optional underlying cause, so callers must declare
 * or handle it.
 */
package com.misaria.tools.server.command.executor.runner.exception;

public class ServerCommandRunnerException extends Exception {

    public ServerCommandRunnerException(String message) {
        super(message);
    }

    public ServerCommandRunnerException(String message, Throwable cause) {
        super(message, cause);
    }
}
