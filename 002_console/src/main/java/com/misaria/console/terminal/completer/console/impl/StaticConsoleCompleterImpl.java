/*
 * Completes against a fixed set of words kept sorted in a TreeSet, so duplicates collapse and all
 * words sharing a prefix sit next to each other. complete returns either no candidate, one
 * candidate carrying the configured fullCompletion flag, or a list of every match.
 */
package com.misaria.console.terminal.completer.console.impl;

import com.misaria.console.terminal.completer.console.interfaces.ConsoleCompleter;
import com.misaria.console.terminal.completer.console.result.CompletionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class StaticConsoleCompleterImpl implements ConsoleCompleter {
    private SortedSet<String> strings;
    private boolean fullCompletion;

    public StaticConsoleCompleterImpl(Collection<String> strings) {
        this(strings, true);
    }

    public StaticConsoleCompleterImpl(Object[] objects) {
        this(objects, true);
    }

    public StaticConsoleCompleterImpl(Collection<String> strings, boolean fullCompletion) {
        // Copying into a TreeSet sorts the words in natural String order.
        this.strings = new TreeSet<>(strings);
        this.fullCompletion = fullCompletion;
    }

    public StaticConsoleCompleterImpl(Object[] objects, boolean fullCompletion) {
        strings = new TreeSet<>();
        for(Object o: objects){
            // Non-string values are stored as their toString text, for example enum constants by
            // name.
            strings.add(o.toString());
        }
        this.fullCompletion = fullCompletion;
    }

    public StaticConsoleCompleterImpl(String... strings) {
        this(Arrays.asList(strings));
    }

    @Override
    public CompletionResult complete(String buffer) {
        List<CharSequence> candidates = new ArrayList<>();
        // tailSet starts at the first word not less than the buffer; for {help, history, list} and
        // "h" it yields help and history, then stops at list. An empty buffer matches every word.
        for (String match : strings.tailSet(buffer)) {
            if (!match.startsWith(buffer)) {
                break;
            }

            candidates.add(match);
        }

        if (candidates.isEmpty()) {
            return new CompletionResult();
        } else if (candidates.size() == 1) {
            // A single match uses cursor position 0 and the flag set at construction, which is
            // true by default.
            return new CompletionResult(candidates.get(0), fullCompletion);
        } else {
            return new CompletionResult(candidates);
        }
    }

}
