package com.misaria.console.command.result;

/**
 * Class containing information about stdout, stderr and few parameters defined during command execution.
 */
public class CommandResult {
    private StringBuilder stdOut;
    private StringBuilder stdErr;
    /**
     * When set, the runner stops running the remaining piped commands.
     */
    private boolean shutdown;
    private boolean executedCorrectly;

    /**
     * Default constructor. Sets values:
     * <ul>
     *     <li>{@link CommandResult#stdOut} = "",</li>
     *     <li>{@link CommandResult#stdErr} = "",</li>
     *     <li>{@link CommandResult#shutdown} = false,</li>
     *     <li>{@link CommandResult#executedCorrectly} = true.</li>
     * </ul>
     */
    public CommandResult() {
        stdOut = new StringBuilder();
        stdErr = new StringBuilder();
        shutdown = false;
        // A result starts as successful. A command must set executedCorrectly to false for the
        // runner to stop the pipeline.
        executedCorrectly = true;
    }

    /**
     * Appends {@code stdOut} message.
     *
     * @param stdOut message added to stdout
     */
    public void stdOut(CharSequence stdOut) {
        this.stdOut.append(stdOut);
    }

    /**
     * Appends {@code stdErr} message.
     *
     * @param stdErr message added to stderr
     */
    public void stdErr(CharSequence stdErr) {
        this.stdErr.append(stdErr);
    }

    public void setShutdown(boolean shutdown) {
        this.shutdown = shutdown;
    }

    public void setExecutedCorrectly(boolean executedCorrectly) {
        this.executedCorrectly = executedCorrectly;
    }

    public String getStdOut() {
        return stdOut.toString();
    }

    public String getStdErr() {
        return stdErr.toString();
    }

    public boolean isShutdown() {
        return shutdown;
    }

    public boolean isExecutedCorrectly() {
        return executedCorrectly;
    }

    /**
     * Used after stdout has been redirected to a file, so the redirected text is neither piped
     * onward nor returned.
     */
    public void clearStdOut() {
        stdOut = new StringBuilder();
    }

    public void clearStdErr() {
        stdErr = new StringBuilder();
    }

}
