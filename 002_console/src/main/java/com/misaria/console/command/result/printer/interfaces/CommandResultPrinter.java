/*
 * Contract for printers: getPrintStream supplies the stream a command prints to while it runs, and
 * printCommandOutput renders the finished CommandResult through a CommandWriter.
 */
package com.misaria.console.command.result.printer.interfaces;

import com.misaria.console.command.io.print.stream.interfaces.CommandStream;
import com.misaria.console.command.io.print.stream.interfaces.PrintStream;
import com.misaria.console.command.io.writer.interfaces.CommandWriter;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.context.ConsoleContext;

public interface CommandResultPrinter {
    void printCommandOutput(final CommandWriter commandWriter, final CommandResult commandResult);
    PrintStream getPrintStream(final ConsoleContext consoleContext, final CommandStream commandStream);
}
