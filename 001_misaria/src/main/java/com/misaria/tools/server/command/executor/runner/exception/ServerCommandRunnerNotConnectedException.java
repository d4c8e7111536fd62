package com.misaria.tools.server.command.executor.runner.exception;

/**
 * The node could not be reached at all (refused, unknown host, no route, connect timeout). Deliberately not a
 * ServerCommandRunnerException, so callers can tell an unreachable node from a failed command.
 */
public class ServerCommandRunnerNotConnectedException extends Exception {

    public ServerCommandRunnerNotConnectedException(String message, Throwable cause) {
        super(message, cause);
    }
}
