/*
 * Picks the printer that renders command outputs, choosing by the printer type held in the console
 * context. Each printer gets the same logger and context the factory was given, and every call
 * builds a new instance.
 */
package com.misaria.console.command.result.printer.factory.impl;

import com.misaria.console.command.result.printer.factory.interfaces.CommandResultPrinterFactory;
import com.misaria.console.command.result.printer.impl.CsvCommandResultPrinterImpl;
import com.misaria.console.command.result.printer.impl.JsonCommandResultPrinterImpl;
import com.misaria.console.command.result.printer.impl.PlainTextCommandResultPrinterImpl;
import com.misaria.console.command.result.printer.impl.XmlCommandResultPrinterImpl;
import com.misaria.console.command.result.printer.interfaces.CommandResultPrinter;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.logger.interfaces.ActionsLogger;

public class CommandResultPrinterFactoryImpl implements CommandResultPrinterFactory {

	@Override
	public CommandResultPrinter produceCommandResultPrinter(final ActionsLogger actionsLogger, final ConsoleContext consoleContext) {
		switch (consoleContext.getPrinterType()) {
		case JSON: {
			return new JsonCommandResultPrinterImpl(actionsLogger, consoleContext);
		}
		case XML: {
			return new XmlCommandResultPrinterImpl(actionsLogger, consoleContext);
		}
		case CSV: {
			return new CsvCommandResultPrinterImpl(actionsLogger, consoleContext);
		}
		// Any type other than JSON, XML or CSV falls back to plain text, so this branch also
		// covers types with no printer of their own.
		default: {
			return new PlainTextCommandResultPrinterImpl(actionsLogger, consoleContext);
		}
		}
	}

}
