/*
 * Turns a command's result and its live prints into text for the console, leaving the concrete
 * text format to subclasses. getPrintStream wraps a CommandStream so that each printed line goes
 * straight to it. printCommandOutput picks the output channel from the exit code. The protected
 * toString dispatcher routes a BaseCommandOutput to one abstract renderer per output type.
 * Failures from a closed stream or a closed writer are logged through the shared ActionsLogger and
 * are not rethrown.
 */
package com.misaria.console.command.result.printer.impl.base;

import com.misaria.console.command.io.print.stream.exceptions.CommandStreamClosedException;
import com.misaria.console.command.io.print.stream.impl.base.BasePrintStreamImpl;
import com.misaria.console.command.io.print.stream.interfaces.CommandStream;
import com.misaria.console.command.io.print.stream.interfaces.PrintStream;
import com.misaria.console.command.io.types.CommandIOType;
import com.misaria.console.command.io.writer.exceptions.CommandWriterClosedException;
import com.misaria.console.command.io.writer.interfaces.CommandWriter;
import com.misaria.console.command.output.base.BaseCommandOutput;
import com.misaria.console.command.output.impl.EmptyCommandOutput;
import com.misaria.console.command.output.impl.GroupedCommandOutput;
import com.misaria.console.command.output.impl.HelpCommandOutput;
import com.misaria.console.command.output.impl.KeyValueCommandOutput;
import com.misaria.console.command.output.impl.MessageCommandOutput;
import com.misaria.console.command.output.impl.NamedGroupCommandOutput;
import com.misaria.console.command.output.impl.TableCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.command.result.printer.interfaces.CommandResultPrinter;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.logger.interfaces.ActionsLogger;

public abstract class BaseCommandResultPrinterImpl implements CommandResultPrinter {

    /**
     * Shared with subclasses; every caught write failure in this class and in
     * BaseSingleOutputCommandResultPrinterImpl is reported through this logger.
     */
    protected final ActionsLogger actionsLogger;
    /**
     * Kept for subclasses; getPrintStream uses its own consoleContext parameter, which shadows
     * this field.
     */
    protected final ConsoleContext consoleContext;

    public BaseCommandResultPrinterImpl(
            final ActionsLogger actionsLogger,
            final ConsoleContext consoleContext
    ) {
        this.actionsLogger = actionsLogger;
        this.consoleContext = consoleContext;
    }

    @Override
    public PrintStream getPrintStream(final ConsoleContext consoleContext, final CommandStream commandStream) {
        // A new print stream is built on every call, each bound to the given commandStream;
        // nothing is cached here.
        return new BasePrintStreamImpl(consoleContext) {
            @Override
            protected void doStdOutPrintln(final String message) {
                // The message and its line break are two separate writes, so if the stream closes
                // between them the message stays without its newline and the failure is only
                // logged.
                try {
                    commandStream.write(CommandIOType.STD, message);
                    commandStream.write(CommandIOType.STD, "\n");
                } catch (CommandStreamClosedException e) {
                    BaseCommandResultPrinterImpl.this.actionsLogger.error(e);
                }
            }

            @Override
            protected void doStdErrPrintln(final String message) {
                // Mirrors the stdout path on the ERR channel, with the same two writes and the
                // same logging.
                try {
                    commandStream.write(CommandIOType.ERR, message);
                    commandStream.write(CommandIOType.ERR, "\n");
                } catch (CommandStreamClosedException e) {
                    BaseCommandResultPrinterImpl.this.actionsLogger.error(e);
                }
            }
        };
    }

    @Override
    public void printCommandOutput(final CommandWriter commandWriter, final CommandResult commandResult) {
        // Any nonzero exit code, negative ones included, sends the rendered output to ERR: exit
        // code 1 or -1 goes to ERR and 0 goes to STD; no trailing newline is added here.
        if (commandResult.getExitCode() != 0) {
            try {
                commandWriter.write(CommandIOType.ERR, this.toString(commandResult.getCommandOutput()));
            } catch (CommandWriterClosedException e) {
                this.actionsLogger.error(e);
            }
        } else {
            try {
                commandWriter.write(CommandIOType.STD, this.toString(commandResult.getCommandOutput()));
            } catch (CommandWriterClosedException e) {
                this.actionsLogger.error(e);
            }
        }
    }

    /**
     * Callers hold only the base type, so this method checks the runtime type in the order below,
     * and an object matching several checks gets the first matching renderer. A null or unlisted
     * type matches no check and yields an empty string.
     */
    protected String toString(BaseCommandOutput baseCommandOutput) {
        if (baseCommandOutput instanceof EmptyCommandOutput) {
            return this.toString((EmptyCommandOutput) baseCommandOutput);
        }
        if (baseCommandOutput instanceof GroupedCommandOutput) {
            return this.toString((GroupedCommandOutput) baseCommandOutput);
        }
        if (baseCommandOutput instanceof HelpCommandOutput) {
            return this.toString((HelpCommandOutput) baseCommandOutput);
        }
        if (baseCommandOutput instanceof KeyValueCommandOutput) {
            return this.toString((KeyValueCommandOutput) baseCommandOutput);
        }
        if (baseCommandOutput instanceof MessageCommandOutput) {
            return this.toString((MessageCommandOutput) baseCommandOutput);
        }
        if (baseCommandOutput instanceof NamedGroupCommandOutput) {
            return this.toString((NamedGroupCommandOutput) baseCommandOutput);
        }
        if (baseCommandOutput instanceof TableCommandOutput) {
            return this.toString((TableCommandOutput) baseCommandOutput);
        }
        return "";
    }

    /**
     * Each renderer returns the complete text for its output type, and the subclass decides the
     * format.
     */
    protected abstract String toString(EmptyCommandOutput emptyCommandOutput);

    protected abstract String toString(GroupedCommandOutput groupedCommandOutput);

    protected abstract String toString(HelpCommandOutput helpCommandOutput);

    protected abstract String toString(KeyValueCommandOutput keyValueCommandOutput);

    protected abstract String toString(MessageCommandOutput messageCommandOutput);

    protected abstract String toString(NamedGroupCommandOutput namedGroupCommandOutput);

    protected abstract String toString(TableCommandOutput tableCommandOutput);
}
