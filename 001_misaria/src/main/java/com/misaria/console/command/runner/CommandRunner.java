package com.misaria.console.command.runner;

/**
 * Command runner is used for getting corresponding command to input line and creating command executor to perform
 * actions written in input line. It can validate and parse whole command line to commands and their arguments.
 */
public interface CommandRunner {
    /**
     * Runs command typed by user in terminal. The command is logged and echoed to stdout if echo mode is enabled in
     * console context.
     *
     * @param typedCommand to run.
     * @return command return code represented by {@link com.misaria.console.util.CommandExecutionResult}.
     */
    int runTypedCommand(String typedCommand);

    /**
     * Runs command written in script such as {@code myscript.sh}. The command is logged and echoed to stdout if echo
     * mode is enabled in console context.
     *
     * @param scriptCommand to run.
     * @return command return code represented by {@link com.misaria.console.util.CommandExecutionResult}.
     */
    int runScriptCommand(String scriptCommand);

    /**
     * Runs command called internally by the application as nested or handled command. The command is logged but not
     * echoed.
     *
     * @param typedCommand to run.
     * @return command return code represented by {@link com.misaria.console.util.CommandExecutionResult}.
     */
    int runInternallyCalledCommand(String typedCommand);
}
