/*
 * Carries a completer's answer: the candidate texts, the cursor position they apply from, and a
 * fullCompletion flag.
 */
package com.misaria.console.terminal.completer.console.result;

import java.util.Collections;
import java.util.List;

public class CompletionResult {
    private List<CharSequence> candidates;
    private int cursorPosition;
    private boolean fullCompletion;

    public CompletionResult() {
        // The no-match result pairs an immutable empty list with cursor -1, whereas the other
        // constructors default the cursor to 0.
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

    public CompletionResult(CharSequence candidate, int cursorPosition, boolean fullCompletion) {
        // The candidate is wrapped in an immutable single-element list.
        this.candidates = Collections.singletonList(candidate);
        this.cursorPosition = cursorPosition;
        this.fullCompletion = fullCompletion;
    }

    public CompletionResult(List<CharSequence> candidates) {
        this(candidates, 0);
    }

    public CompletionResult(List<CharSequence> candidates, int cursorPosition) {
        this.candidates = candidates;
        this.cursorPosition = cursorPosition;
        // List results are never marked full, whatever their size, and the list is stored as
        // passed.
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
