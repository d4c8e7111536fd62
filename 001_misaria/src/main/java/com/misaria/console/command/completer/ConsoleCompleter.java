package com.misaria.console.command.completer;

import com.misaria.console.command.completer.result.CompletionResult;

/**
 * Interface that allows to define completions, so program can suggest possible values for user.
 * It is possible to build complex completers by using composition pattern.
 */
public interface ConsoleCompleter {

    /**
     *
     * @param candidate to complete.
     * @return CompletionResult with list of candidate completion and auxiliary data that allows to properly complete user request.
     */
    CompletionResult complete(String candidate);
}
