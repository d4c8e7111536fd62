package com.misaria.console.terminal.completer;

import com.misaria.console.terminal.completer.result.CompletionResult;

//equals to jline Completer but returns CompletionResult
public interface ConsoleCompleter {
    /**
     * The cursor position is relative to the given buffer and is negative when nothing can be
     * completed. Full completion means each candidate is a whole argument.
     */
    CompletionResult complete(String buffer);
}
