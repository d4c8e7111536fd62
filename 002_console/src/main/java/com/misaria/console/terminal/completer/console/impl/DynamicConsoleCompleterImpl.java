/*
 * Completes against values fetched from a DataProvider on each call, handing the matching to a new
 * StaticConsoleCompleterImpl built from those values and the fullCompletion flag. Because values
 * are fetched per call, the candidates follow changes in the provider.
 */
package com.misaria.console.terminal.completer.console.impl;

import com.misaria.console.terminal.completer.console.interfaces.ConsoleCompleter;
import com.misaria.console.terminal.completer.console.result.CompletionResult;

import java.util.List;

/**
 * Standardowy completer, który nie ma zdefiniowanej swojej wartości, korzysta on etykiet z zewnętrznego źródła
 */
public class DynamicConsoleCompleterImpl implements ConsoleCompleter {

    public interface DataProvider {
        List<String> getPossibleValues();
    }

    private DataProvider dataProvider;
    private boolean fullCompletion;

    public DynamicConsoleCompleterImpl(DataProvider dataProvider) {
        // Defaults to treating a single match as a full completion.
        this(dataProvider, true);
    }

    public DynamicConsoleCompleterImpl(DataProvider dataProvider, boolean fullCompletion) {
        this.dataProvider = dataProvider;
        this.fullCompletion = fullCompletion;
    }

    @Override
    public CompletionResult complete(String buffer) {
        return new StaticConsoleCompleterImpl(dataProvider.getPossibleValues(), fullCompletion).complete(buffer);
    }
}
