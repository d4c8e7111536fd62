/*
 * Merges several completers that all see the same buffer. Only results with candidates count, and
 * of those only the ones with the largest cursor position. Their candidates are merged without
 * duplicates, in completer order.
 */
package com.misaria.console.command.completer.impl;

import com.misaria.console.command.completer.ConsoleCompleter;
import com.misaria.console.command.completer.result.CompletionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CombinedConsoleCompleterImpl implements ConsoleCompleter {
	private final List<ConsoleCompleter> completers;

	public CombinedConsoleCompleterImpl(Collection<ConsoleCompleter> completers) {
		this.completers = new ArrayList<>(completers);
	}
	
	public CombinedConsoleCompleterImpl(ConsoleCompleter... completers) {
		this(Arrays.asList(completers));
	}
	
	@Override
	public CompletionResult complete(String buffer) {
		
		List<CompletionResult> completionResults = new ArrayList<>(completers.size());
		
		// Starts at -1 so that the first non-empty result's position always replaces it.
		int maxCursorPosition = -1;
		// Stays true only if every completer that contributed a new candidate reports a full
		// completion.
		boolean fullCompletition = true;
		
		for (ConsoleCompleter completer : completers) {
			CompletionResult completionResult = completer.complete(buffer); 
			if (!completionResult.getCandidates().isEmpty()) {
				// Results with smaller cursor positions stay in the list but are skipped in the
				// next loop.
				if (completionResult.getCursorPosition() > maxCursorPosition) {
					maxCursorPosition = completionResult.getCursorPosition();
				}
				completionResults.add(completionResult);				
			}
		}
		
		List<CharSequence> uniqCandidates = new ArrayList<>();
		for (CompletionResult completionResult : completionResults) {
			if (completionResult.getCursorPosition() == maxCursorPosition) {
				for (CharSequence candidate : completionResult.getCandidates()) {
					if (!uniqCandidates.contains(candidate)) {
						uniqCandidates.add(candidate);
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
