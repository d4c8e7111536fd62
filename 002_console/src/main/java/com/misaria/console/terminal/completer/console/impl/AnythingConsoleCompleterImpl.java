/*
 * Accepts any typed text by returning it unchanged as the single candidate, so whatever the user
 * typed counts as a completion.
 */
package com.misaria.console.terminal.completer.console.impl;

import com.misaria.console.terminal.completer.console.interfaces.ConsoleCompleter;
import com.misaria.console.terminal.completer.console.result.CompletionResult;

/**
 * Uzupełnia wszystko co podano
 */
public class AnythingConsoleCompleterImpl implements ConsoleCompleter {

    public AnythingConsoleCompleterImpl (){
    }

    @Override
    public CompletionResult complete(String buffer) {
        return new CompletionResult(buffer);
    }
}
