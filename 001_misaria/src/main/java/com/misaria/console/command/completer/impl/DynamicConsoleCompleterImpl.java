/*
 * Completes against values fetched from a DataProvider on every call, so changes show up at once.
 * Matching is handed to a fresh StaticConsoleCompleterImpl.
 */
package com.misaria.console.command.completer.impl;

import com.misaria.console.command.completer.ConsoleCompleter;
import com.misaria.console.command.completer.result.CompletionResult;

import java.util.List;

public class DynamicConsoleCompleterImpl implements ConsoleCompleter {
	
	public static interface DataProvider {

		List<String> getPossibleValues();
		
	}
	
	private DataProvider dataProvider;

	public DynamicConsoleCompleterImpl(DataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}

	@Override
	public CompletionResult complete(String buffer) {
		return new StaticConsoleCompleterImpl(dataProvider.getPossibleValues()).complete(buffer);
	}

}
