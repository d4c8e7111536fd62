/*
 * Accepts any text as an argument by answering every buffer with a single result holding that
 * buffer unchanged.
 */
package com.misaria.console.command.completer.impl;

import com.misaria.console.command.completer.ConsoleCompleter;
import com.misaria.console.command.completer.result.CompletionResult;

public class AnythingConsoleCompleterImpl implements ConsoleCompleter {
	
	@Override
	public CompletionResult complete(String buffer) {
		return new CompletionResult(buffer);
	}
	
}
