/*
 * Asks each wrapped completer about the same buffer and merges their non-empty results. Only
 * results whose cursor position equals the largest reported one are kept, since candidates
 * replacing text from different positions can't be offered together. Their candidates are merged
 * without duplicates in first-seen order and returned as one candidate or a list.
 */
package com.misaria.console.terminal.completer.console.impl;

import com.misaria.console.terminal.completer.console.interfaces.ConsoleCompleter;
import com.misaria.console.terminal.completer.console.result.CompletionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Implementacja {@link ConsoleCompleter} składająca się z zestawu completerów. Gdy zapytana o zawartość, zwraca sumę zawartości completerów
 * {@link #completers bazowych}.
 */
public class CombinedConsoleCompleterImpl implements ConsoleCompleter {

    private final List<ConsoleCompleter> completers;

    public CombinedConsoleCompleterImpl(Collection<ConsoleCompleter> completers) {
        // Copied into a new list, so later changes to the passed collection don't affect this
        // completer.
        this.completers = new ArrayList<>(completers);
    }

    public CombinedConsoleCompleterImpl(ConsoleCompleter... completers) {
        this(Arrays.asList(completers));
    }

    @Override
    public CompletionResult complete(String buffer) {
        List<CompletionResult> completionResults = new ArrayList<>(completers.size());

        // Stays -1 only when no completer returns a candidate; the empty result is then returned
        // below.
        int maxCursorPosition = -1;
        for (ConsoleCompleter completer : completers) {
            CompletionResult completionResult = completer.complete(buffer);
            if (!completionResult.getCandidates().isEmpty()) {
                if (completionResult.getCursorPosition() > maxCursorPosition) {
                    maxCursorPosition = completionResult.getCursorPosition();
                }
                completionResults.add(completionResult);
            }
        }

        boolean fullCompletition = true;
        List<CharSequence> uniqCandidates = new ArrayList<>();
        for (CompletionResult completionResult : completionResults) {
            if (completionResult.getCursorPosition() == maxCursorPosition) {
                for (CharSequence candidate : completionResult.getCandidates()) {
                    if (!uniqCandidates.contains(candidate)) {
                        uniqCandidates.add(candidate);

                        // Fullness is only lowered when a candidate is newly added, so a duplicate
                        // from a not-full result leaves the flag unchanged.
                        if (!completionResult.isFullCompletion()) {
                            fullCompletition = false;
                        }
                    }
                }
            }
        }
        if (uniqCandidates.size() == 0) {
            return new CompletionResult();
        } else if (uniqCandidates.size() == 1) {
            return new CompletionResult(uniqCandidates.get(0), maxCursorPosition, fullCompletition);
        } else {
            return new CompletionResult(uniqCandidates, maxCursorPosition);
        }
    }
}
