/*
 * Contract for every completer: typed buffer text in, CompletionResult out.
 */
package com.misaria.console.terminal.completer.console.interfaces;

import com.misaria.console.terminal.completer.console.result.CompletionResult;

public interface ConsoleCompleter{
    CompletionResult complete(String buffer);
}
