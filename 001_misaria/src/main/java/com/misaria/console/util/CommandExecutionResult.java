package com.misaria.console.util;

/**
 * The utility class for command execution results.
 *
 */
public class CommandExecutionResult {

    /**
     * The result means that there were no problems while executing command
     */
    public static int EXECUTED_CORRECTLY = 0;

    /**
     * The result means that there were problems while executing command
     */
    public static int EXECUTION_ERROR = 1;

    /**
     * The result means that shutdown was asked
     */
    public static int SHUTDOWN = -1;

}
