/*
 * Builds a command result printer from a logger and the console context; the context decides which
 * output format the printer writes.
 */
package com.misaria.console.command.result.printer.factory.interfaces;

import com.misaria.console.command.result.printer.interfaces.CommandResultPrinter;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.logger.interfaces.ActionsLogger;

public interface CommandResultPrinterFactory {

	public CommandResultPrinter produceCommandResultPrinter(ActionsLogger actionsLogger, ConsoleContext consoleContext);

}
