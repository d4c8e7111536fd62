/*
 * Collects what a command prints instead of writing it as it arrives, then emits it together with
 * the command's output and exit code as one named group on STD. The cached print stream appends
 * each stdout or stderr line as a MessageCommandOutput to one of two per-instance buffers.
 * printCommandOutput then wraps those buffers, the result output and the exit code into a single
 * NamedGroupCommandOutput and hands it to the subclass renderer.
 */
package com.misaria.console.command.result.printer.impl.base;

import com.misaria.console.command.io.print.stream.impl.base.BasePrintStreamImpl;
import com.misaria.console.command.io.print.stream.interfaces.CommandStream;
import com.misaria.console.command.io.print.stream.interfaces.PrintStream;
import com.misaria.console.command.io.types.CommandIOType;
import com.misaria.console.command.io.writer.exceptions.CommandWriterClosedException;
import com.misaria.console.command.io.writer.interfaces.CommandWriter;
import com.misaria.console.command.output.impl.GroupedCommandOutput;
import com.misaria.console.command.output.impl.MessageCommandOutput;
import com.misaria.console.command.output.impl.NamedGroupCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.logger.interfaces.ActionsLogger;

public abstract class BaseSingleOutputCommandResultPrinterImpl extends BaseCommandResultPrinterImpl {

    /**
     * Filled by the cached print stream and read by printCommandOutput; nothing here clears them,
     * so they hold every line printed through this instance.
     */
    private final GroupedCommandOutput printStreamStdOut = new GroupedCommandOutput();
    private final GroupedCommandOutput printStreamStdErr = new GroupedCommandOutput();

    /**
     * Built on the first getPrintStream call; later calls return it and ignore their
     * consoleContext and commandStream arguments.
     */
    private PrintStream printStream;

    public BaseSingleOutputCommandResultPrinterImpl(
            final ActionsLogger actionsLogger,
            final ConsoleContext consoleContext
    ) {
        super(actionsLogger, consoleContext);
    }

    @Override
    public PrintStream getPrintStream(final ConsoleContext consoleContext, final CommandStream commandStream) {
        if (this.printStream == null) {
            this.printStream = new BasePrintStreamImpl(consoleContext) {
                @Override
                protected void doStdOutPrintln(final String message) {
                    BaseSingleOutputCommandResultPrinterImpl.this.printStreamStdOut.add(new MessageCommandOutput(message));
                }

                @Override
                protected void doStdErrPrintln(final String message) {
                    BaseSingleOutputCommandResultPrinterImpl.this.printStreamStdErr.add(new MessageCommandOutput(message));
                }
            };
        }
        return this.printStream;
    }

    @Override
    public void printCommandOutput(final CommandWriter commandWriter, final CommandResult commandResult) {
        final NamedGroupCommandOutput namedGroupCommandOutput = new NamedGroupCommandOutput();
        final GroupedCommandOutput commandResultGroupCommandOutput = new GroupedCommandOutput();
        commandResultGroupCommandOutput.add(commandResult.getCommandOutput());
        final GroupedCommandOutput exitCodeGroupCommandOutput = new GroupedCommandOutput();
        // The exit code becomes plain message text, so exit code 2 is rendered as "2".
        exitCodeGroupCommandOutput.add(new MessageCommandOutput(String.valueOf(commandResult.getExitCode())));

        final NamedGroupCommandOutput printStreamStdOutNamedGroupCommandOutput = new NamedGroupCommandOutput();
        printStreamStdOutNamedGroupCommandOutput.putGroup("stdOut", printStreamStdOut);

        final NamedGroupCommandOutput printStreamStdErrNamedGroupCommandOutput = new NamedGroupCommandOutput();
        printStreamStdErrNamedGroupCommandOutput.putGroup("stdErr", printStreamStdErr);

        final GroupedCommandOutput printStreamGroupCommandOutput = new GroupedCommandOutput();
        printStreamGroupCommandOutput.add(printStreamStdOutNamedGroupCommandOutput);
        printStreamGroupCommandOutput.add(printStreamStdErrNamedGroupCommandOutput);

        namedGroupCommandOutput.putGroup("commandResult", commandResultGroupCommandOutput);
        namedGroupCommandOutput.putGroup("exitCode", exitCodeGroupCommandOutput);
        namedGroupCommandOutput.putGroup("printStream", printStreamGroupCommandOutput);

        try {
            // Everything goes to STD whatever the exit code, unlike the base class. The static
            // type selects toString(NamedGroupCommandOutput) directly and skips the dispatcher.
            commandWriter.write(CommandIOType.STD, toString(namedGroupCommandOutput));
            commandWriter.write(CommandIOType.STD, "\n");
        } catch (CommandWriterClosedException e) {
            this.actionsLogger.error(e);
        }
    }
}
