/*
 * Completer for free-form arguments: whatever text it is given is passed straight back as its
 * completion result, without filtering.
 */
package com.misaria.console.terminal.completer.impl;

import com.misaria.console.terminal.completer.ConsoleCompleter;
import com.misaria.console.terminal.completer.result.CompletionResult;

/**
 * Always returns current buffer as completion result.
 */
public class AnythingConsoleCompleterImpl implements ConsoleCompleter {

    @Override
    public CompletionResult complete(String buffer) {
        return new CompletionResult(buffer);
    }
}
