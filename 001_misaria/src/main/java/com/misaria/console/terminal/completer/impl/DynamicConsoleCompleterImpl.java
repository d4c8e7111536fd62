package com.misaria.console.terminal.completer.impl;

import com.misaria.console.terminal.completer.ConsoleCompleter;
import com.misaria.console.terminal.completer.result.CompletionResult;

import java.util.List;

/**
 * This implementation works like {@link StaticConsoleCompleterImpl}.<br>
 * <br>
 * Instead of taking final parameter of possible candidates, it uses {@link DataProvider DataProvider}'s
 * {@link DataProvider#getPossibleValues() getPossibleValues()} method which is invoked everytime when
 * {@link #complete(String) complete(String)} is invoked, and behaves like completer using such data.
 */
public class DynamicConsoleCompleterImpl implements ConsoleCompleter {

    private DataProvider dataProvider;

    public DynamicConsoleCompleterImpl(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public CompletionResult complete(String buffer) {
        // The provider is asked on every call, so changes in its values show up at the next
        // completion.
        return new StaticConsoleCompleterImpl(dataProvider.getPossibleValues()).complete(buffer);
    }

    /**
     * Supplies the candidate values; it is called once per complete call.
     */
    public interface DataProvider {
        List<String> getPossibleValues();
    }
}
