package com.misaria.console.terminal.completer.impl;

import com.misaria.console.terminal.completer.ConsoleCompleter;
import com.misaria.console.terminal.completer.result.CompletionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Offers the union of candidates from several completers run on the same buffer.
 */
public class CombinedConsoleCompleterImpl implements ConsoleCompleter {

    private final List<ConsoleCompleter> completers;

    public CombinedConsoleCompleterImpl(Collection<ConsoleCompleter> completers) {
        // The collection is copied, so later changes to the caller's collection do not affect this
        // completer.
        this.completers = new ArrayList<>(completers);
    }

    public CombinedConsoleCompleterImpl(ConsoleCompleter ... completers) {
        this(Arrays.asList(completers));
    }

    /**
     * Completion is performed on such way (similar to bash):
     * <ol>
     *     <li>Get all possible candidates from each {@link ConsoleCompleter}</li>
     *     <li>Take into account only candidates with biggest {@link CompletionResult#getCursorPosition()}</li>
     *     <li>
     *         Return {@link CompletionResult} depending on number of candidates - see following:
     *         <ul>
     *             <li>If candidate is empty, {@link CompletionResult#CompletionResult()} is returned</li>
     *             <li>If only one candidate, {@link CompletionResult#CompletionResult(CharSequence, int, boolean)} is returned</li>
     *             <li>If more than one candidate, {@link CompletionResult#CompletionResult(List, int)} is returned</li>
     *         </ul>
     *     </li>
     *     <li>
     *         Special case: if result.{@link CompletionResult#getCandidates() getCandidates()} contains two identical entries
     *         candidates are conjuncted to one entry.
     *     </li>
     * </ol>
     *
     * @param buffer buffer to complete
     */
    @Override
    public CompletionResult complete(String buffer) {
        final List<CompletionResult> completionResults = new ArrayList<>(completers.size());
        // -1 is below any real cursor position, so the first non-empty result sets the maximum.
        // Results with no candidates affect neither the position nor the candidates.
        int maxCursorPosition = -1;
        boolean fullCompletition = true;
        for (ConsoleCompleter completer: completers) {
            final CompletionResult completionResult = completer.complete(buffer);
            if (!completionResult.getCandidates().isEmpty()) {
                if (completionResult.getCursorPosition() > maxCursorPosition) {
                    maxCursorPosition = completionResult.getCursorPosition();
                }
                completionResults.add(completionResult);
            }
        }
        final List<CharSequence> uniqCandidates = new ArrayList<>();
        for (CompletionResult completionResult: completionResults) {
            // Results that would replace text from an earlier position are dropped, so all merged
            // candidates share one cursor position.
            if(completionResult.getCursorPosition() == maxCursorPosition) {
                for (CharSequence candidate: completionResult.getCandidates()) {
                    // Duplicates are found by equals; the first occurrence keeps its place in the
                    // order.
                    if (!uniqCandidates.contains(candidate)) {
                        uniqCandidates.add(candidate);
                        // The flag is read only from results that contributed a new candidate, so
                        // a duplicate from a later partial result does not clear it.
                        if (!completionResult.isFullCompletion()) {
                            fullCompletition = false;
                        }
                    }
                }
            }
        }
        if (uniqCandidates.size() == 0) {
            return new CompletionResult();
        }
        else if (uniqCandidates.size() == 1) {
            return new CompletionResult(uniqCandidates.get(0), maxCursorPosition, fullCompletition);
        }
        else {
            return new CompletionResult(uniqCandidates, maxCursorPosition);
        }
    }
}
