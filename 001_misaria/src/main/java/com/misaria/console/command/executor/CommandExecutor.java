/*
 * Runs one command and returns a CommandExecutionResult code.
 */
package com.misaria.console.command.executor;

public interface CommandExecutor {

    int execute();
}
