package com.misaria.console.terminal.completer.impl;

import com.misaria.console.terminal.completer.ConsoleCompleter;
import com.misaria.console.terminal.completer.result.CompletionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Completion functionality for static values defined during creation.
 *
 */
public class StaticConsoleCompleterImpl implements ConsoleCompleter {

    /** All possible values for complete */
    private SortedSet<String> strings;

    /**
     * Sorts all objects from collection into {@link TreeSet} structure.
     *
     * @param strings objects to initialize completer binary tree
     */
    public StaticConsoleCompleterImpl(final Collection<String> strings) {
        // The TreeSet sorts the values and drops duplicates, which the prefix scan in complete
        // relies on.
        this.strings = new TreeSet<>(strings);
    }

    /**
     * Sorts all objects from variable args into {@link TreeSet} structure.
     *
     * @param strings variable args of objects to sort
     */
    public StaticConsoleCompleterImpl(final String... strings) {
        this(Arrays.asList(strings));
    }

    /**
     * Completes the static values starting with given buffer.
     *
     * @param buffer current typed in console
     * @return {@link CompletionResult} with possible match(es) inside
     */
    @Override
    public CompletionResult complete(final String buffer) {
        List<CharSequence> candidates = new ArrayList<>();
        // In sorted order all values sharing the prefix form one run starting at tailSet(buffer).
        // For {"list","start","stop","zone"} and "st" the scan takes "start" and "stop", then
        // stops at "zone". An empty buffer matches every value.
        for (String match : strings.tailSet(buffer)) {
            if (!match.startsWith(buffer)) {
                break;
            }
            candidates.add(match);
        }

        if (candidates.isEmpty()) {
            return new CompletionResult();
        } else if (candidates.size() == 1) {
            return new CompletionResult(candidates.get(0));
        } else {
            return new CompletionResult(candidates);
        }
    }

}
