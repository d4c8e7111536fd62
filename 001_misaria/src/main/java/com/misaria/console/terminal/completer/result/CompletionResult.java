package com.misaria.console.terminal.completer.result;

import java.util.Collections;
import java.util.List;

/**
 * The result of completion for given buffer.
 *
 */
public class CompletionResult {

    /** Possible candidates to complete **/
    private List<CharSequence> candidates;

    /** Position where the new candidate should be placed to be visible **/
    private int cursorPosition;

    /** Flag which define if applying the given candidate should be complete while console insertion **/
    //For example not-fully completed paths inside console require slash at the end to show next completion.
    //When fully completed the space is already inserted by default.
    private boolean fullCompletion;

    /**
     * Empty constructor for no match(es).
     */
    public CompletionResult() {
        // The position -1 marks the no-match result. Every other constructor takes its position
        // from the caller or uses 0.
        this.candidates = Collections.emptyList();
        this.cursorPosition = -1;
        this.fullCompletion = false;
    }

    /**
     * Constructor for single match.
     *
     * @param candidate single candidate to complete inside console
     */
    public CompletionResult(final CharSequence candidate) {
        // Defaults to position 0 with full completion.
        this(candidate, 0);
    }

    /**
     * Constructor for single match.
     *
     * @param candidate single candidate to complete inside console
     * @param fullCompletion full completion flag
     */
    public CompletionResult(final CharSequence candidate, boolean fullCompletion) {
        // Position 0 with the caller's completion flag.
        this(candidate, 0, fullCompletion);
    }

    /**
     * Constructor for single match.
     *
     * @param candidate single candidate to complete inside console
     * @param cursorPosition the position where the candidate should be placed
     */
    public CompletionResult(final CharSequence candidate, final int cursorPosition) {
        // A single candidate with an explicit position always counts as full completion.
        this(candidate, cursorPosition, true);
    }

    /**
     * Constructor for single match.
     *
     * @param candidate single candidate to complete inside console
     * @param cursorPosition the position where the candidate should be placed
     * @param fullCompletion full completion flag
     */
    public CompletionResult(final CharSequence candidate, final int cursorPosition, boolean fullCompletion) {
        // singletonList is immutable, so a single-match result cannot have candidates added.
        this.candidates = Collections.singletonList(candidate);
        this.cursorPosition = cursorPosition;
        this.fullCompletion = fullCompletion;
    }

    /**
     * Constructor for multiple matches.
     *
     * @param candidates multiple candidates to complete inside console
     */
    public CompletionResult(final List<CharSequence> candidates) {
        this(candidates, 0);
    }

    /**
     * Constructor for multiple matches.
     *
     * @param candidates multiple candidates to complete inside console
     * @param cursorPosition the position where the candidates should be placed
     */
    public CompletionResult(final List<CharSequence> candidates, final int cursorPosition) {
        // The list is kept as given, so later changes by the caller show through getCandidates.
        // Multiple candidates never mark full completion.
        this.candidates = candidates;
        this.cursorPosition = cursorPosition;
        this.fullCompletion = false;
    }

    /**
     * Returns all candidates to complete inside console.
     *
     * @return candidates to complete
     */
    public List<CharSequence> getCandidates() {
        return candidates;
    }

    /**
     * Returns the position where the candidates should be placed.
     *
     * @return cursor position when the candidate should be placed
     */
    public int getCursorPosition() {
        return cursorPosition;
    }

    /**
     * Indicates if the candidate should be fully completed inside console.
     *
     * @return true for fully completed
     */
    public boolean isFullCompletion() {
        return fullCompletion;
    }
}
