/*
 * Completes one argument made of segments split by a fixed character, matching it against
 * candidate segment lists supplied by a subclass through getCandidates. The typed text is split on
 * unescaped separators. A candidate matches when every segment before the last equals the typed
 * one and its segment at the last typed position starts with the last typed segment. Matches are
 * cut to the typed depth and joined back, with a trailing separator when the candidate has more
 * segments. The reported cursor position is always 0, so a candidate replaces the whole argument.
 */
package com.misaria.console.terminal.completer.console.base;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.terminal.completer.console.interfaces.ConsoleCompleter;
import com.misaria.console.terminal.completer.console.result.CompletionResult;
import com.misaria.console.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Bazowa implementacja {@link ConsoleCompleter}, który dzieli argument wpisany przez użytkownika na tablice stringów z wykorzystaniem
 * splittera, a nastepnie zwraca wynik wybrany na podstawie zebranych elementów, które moga wystapic jako kolejne segmenty
 * argumentu (lista list napisów)
 */
public abstract class BaseSplittableArgumentConsoleCompleterImpl implements ConsoleCompleter {

    /**
     * Separator used both to split the typed text and to rejoin candidates.
     */
    private final char splitCharacter;
    protected final ComponentContainer componentContainer;

    public BaseSplittableArgumentConsoleCompleterImpl(ComponentContainer componentContainer, char splitCharacter) {
        this.splitCharacter = splitCharacter;
        this.componentContainer = componentContainer;
    }

    @Override
    public CompletionResult complete(String typedPath) {
        // Fetched on every call, so subclasses may return data that changes between calls.
        List<List<String>> allCandidates = getCandidates();
        List<String> split = StringUtil.splitByUnescapedCharacter(typedPath, splitCharacter);
        int lastItemIndex = split.size() - 1;

        // A set, so equal candidate lists returned by getCandidates count once.
        Set<List<String>> filteredCandidates = new HashSet<>();
        for (List<String> candidate : allCandidates) {
            // Candidates shorter than the typed path can't match; skipping them also keeps the
            // index lookups below in range.
            if (candidate.size() < split.size()) {
                continue;
            }
            boolean equals = true;
            for (int i = 0; i < lastItemIndex; i++) {
                if (!candidate.get(i).equals(split.get(i))) {
                    equals = false;
                    break;
                }
            }
            // E.g. with ':' and typed "A:b", candidate [A, bc, d] passes because A equals A and bc
            // starts with b.
            if (equals && candidate.get(lastItemIndex).startsWith(split.get(lastItemIndex))) {
                filteredCandidates.add(candidate);
            }
        }

        int cursorPosition;
        // nie znaleziono żadnego pasującego
        cursorPosition = 0;
        if (filteredCandidates.isEmpty()) {
            return new CompletionResult();
            // dokładnie jeden pasujący kandydat
        } else if (filteredCandidates.size() == 1) {
            List<String> candidate = filteredCandidates.iterator().next();
            // Continuing the example, [A, bc, d] is cut to [A, bc] and, having a further segment,
            // becomes "A:bc:".
            List<String> subCandidate = candidate.subList(0, split.size());
            String candidateAsString;
            if (subCandidate.size() < candidate.size()) {
                candidateAsString = StringUtil.join(splitCharacter, subCandidate) + splitCharacter;
            } else {
                candidateAsString = StringUtil.join(splitCharacter, subCandidate);
            }

            // The candidate has no further segments, so the result is built without the
            // not-full flag.
            if (candidate.size() == split.size()) {
                return new CompletionResult(candidateAsString, cursorPosition);
            }

            // Passing false flags the result as not full, since further segments remain to be
            // typed.
            return new CompletionResult(candidateAsString, cursorPosition, false);
            // wyniki zawierajace podane częściowe dopasowanie
        } else {
            // Different candidates can cut down to the same string, e.g. [A, b, c] and [A, b, d]
            // both give "A:b:", and both strings are added.
            List<CharSequence> candidates = new ArrayList<>();
            for (List<String> candidate : filteredCandidates) {
                List<String> subCandidate = candidate.subList(0, split.size());
                String candidateAsString;
                if (subCandidate.size() < candidate.size()) {
                    candidateAsString = StringUtil.join(splitCharacter, subCandidate) + splitCharacter;
                } else {
                    candidateAsString = StringUtil.join(splitCharacter, subCandidate);
                }
                candidates.add(candidateAsString);
            }
            return new CompletionResult(candidates, cursorPosition);
        }

    }

    /**
     * Lista dostępnych list segmetnów.
     *
     * @return lista dostępnych list segmetnów
     */
    protected abstract List<List<String>> getCandidates();
}
