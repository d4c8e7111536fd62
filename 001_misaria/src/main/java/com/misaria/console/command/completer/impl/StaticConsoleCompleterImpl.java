/*
 * Completes a buffer by prefix against a fixed set of strings, kept sorted and free of duplicates
 * in a TreeSet.
 */
package com.misaria.console.command.completer.impl;

import com.misaria.console.command.completer.ConsoleCompleter;
import com.misaria.console.command.completer.result.CompletionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class StaticConsoleCompleterImpl implements ConsoleCompleter {

	private SortedSet<String> strings;

	public StaticConsoleCompleterImpl(Collection<String> strings) {
		this.strings = new TreeSet<>(strings);
	}

	public StaticConsoleCompleterImpl(String... strings) {
		this(Arrays.asList(strings));
	}

	@Override
	public CompletionResult complete(String buffer) {
		List<CharSequence> candidates = new ArrayList<>();
		// tailSet starts at the first string not less than buffer. Because the set is sorted, all
		// strings with that prefix follow one another, so the loop stops at the first one without
		// it; for example, {ab, ac, b} with buffer a yields ab and ac.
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
