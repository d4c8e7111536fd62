/*
 * Sends messages to the console, only when the console context is in verbose mode. A null message
 * prints an empty line. A failed write is ignored, and the message still goes to the debug log.
 */
package com.misaria.console.terminal.wrapped.print.stream.impl;

import com.misaria.console.context.ConsoleContext;
import com.misaria.console.logger.console.actions.ActionsLogger;
import com.misaria.console.terminal.wrapped.exception.WrappedConsoleIOException;
import com.misaria.console.terminal.wrapped.reader.WrappedConsoleReader;
import com.misaria.impl.util.communication.function.PrintStreamFunction;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WrappedConsoleReaderPrintStreamImpl implements PrintStreamFunction {

	@Autowired
	private WrappedConsoleReader	consoleReader;
	@Autowired
	private ConsoleContext			consoleContext;
	@Autowired
	private ActionsLogger			actionsLogger;

	@Override
	public void println(String message) {
		// Outside verbose mode nothing is printed or logged.
		if (!consoleContext.isVerboseMode()) {
			return;
		}
		try {
			if (message == null) {
				consoleReader.println("");
			} else {
				consoleReader.println(message);
			}
			consoleReader.flush();
		} catch (WrappedConsoleIOException e) {
		}
		actionsLogger.debug(message);
	}
	
}
