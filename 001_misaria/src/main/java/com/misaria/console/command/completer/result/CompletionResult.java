/*
 * Holds the outcome of one completion request: its candidate texts, a cursor position and whether
 * a single candidate completes the input fully. Single-candidate constructors chain into the
 * three-argument one, and the list constructors into the two-argument one; getters only read the
 * fields.
 */
package com.misaria.console.command.completer.result;

import java.util.Collections;
import java.util.List;

public class CompletionResult {
	
	private List<CharSequence> candidates;
	private int cursorPosition;
	private boolean fullCompletion;
	
	/**
	 * An empty result has no candidates and cursor -1; fullCompletion is false.
	 */
	public CompletionResult() {
		this.candidates = Collections.emptyList();
		this.cursorPosition = -1;
		this.fullCompletion = false;
	}
	
	public CompletionResult(CharSequence candidate) {
		this(candidate, 0, true);
	}
	
	public CompletionResult(CharSequence candidate, boolean fullCompletion) {
		this(candidate, 0, fullCompletion);
	}
	
	public CompletionResult(CharSequence candidate, int cursorPosition) {
		this(candidate, cursorPosition, true);
	}
	
	/**
	 * The candidate is wrapped in an immutable one-element list. Shorter overloads default the
	 * cursor to 0 and fullCompletion to true.
	 */
	public CompletionResult(CharSequence candidate, int cursorPosition, boolean fullCompletion) {
		this.candidates = Collections.singletonList(candidate);
		this.cursorPosition = cursorPosition;
		this.fullCompletion = fullCompletion;
	}
	
	public CompletionResult(List<CharSequence> candidates) {
		this(candidates, 0);
	}
	
	/**
	 * The caller's list is stored as given, not copied, so later changes to it show through
	 * getCandidates. Results built from a list are never marked as full completions.
	 */
	public CompletionResult(List<CharSequence> candidates, int cursorPosition) {
		this.candidates = candidates;
		this.cursorPosition = cursorPosition;
		this.fullCompletion = false;
	}
	
	public List<CharSequence> getCandidates() {
		return candidates;
	}
	
	public int getCursorPosition() {
		return cursorPosition;
	}
	
	public boolean isFullCompletion() {
		return fullCompletion;
	}

}
