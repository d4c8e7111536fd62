/*
 * Completes a line of arguments by giving the i-th argument to the i-th completer in the list. The
 * buffer is first split into descriptors holding start position, quoting and text; whitespace
 * separates arguments and double quotes group text containing spaces. Each argument before the
 * last must complete to exactly one candidate equal to its own text, or the result is empty. The
 * last argument's completion is returned with its cursor shifted by the argument's start. More
 * arguments than completers also gives an empty result.
 */
package com.misaria.console.terminal.completer.console.impl;

import com.misaria.console.terminal.completer.console.interfaces.ConsoleCompleter;
import com.misaria.console.terminal.completer.console.result.CompletionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Concreter działający na wszystkich argumentach po sobie. Wywołuje się kolejne standard completery tak, aby kolejny wywoływany uzupełniał
 * poprzedni
 */
public class ArgumentsConsoleCompleterImpl implements ConsoleCompleter {

    /**
     * The position in this list is the argument index it completes, so order matters.
     */
    private List<ConsoleCompleter> completers;

    public ArgumentsConsoleCompleterImpl(List<ConsoleCompleter> completers) {
        this.completers = completers;
    }

    public ArgumentsConsoleCompleterImpl(ConsoleCompleter... completers) {
        this(Arrays.asList(completers));
    }

    public List<ConsoleCompleter> getCompleters() {
        return completers;
    }

    @Override
    public CompletionResult complete(String buffer) {

        List<ArgumentDescriptor> arguments = new ArrayList<>();

        // Wyszukanie argumentów zawartych w string
        // Argumenty mogą występować jako ciąg bez spacji, lub ujęte w cudzysłowia
        int p = 0;
        // Leading whitespace is skipped; a buffer of only whitespace gets one empty argument at
        // its end.
        while (p < buffer.length() && Character.isWhitespace(buffer.charAt(p))) {
            p++;
        }
        if (p < buffer.length()) {
            int i = p;

            boolean qouteOpened = false;
            boolean qouteClosed = false;
            if (buffer.charAt(i) == '"') {
                qouteOpened = true;
                i++;
            }

            while (i < buffer.length()) {
                // A quote preceded by a backslash is part of the text, not a delimiter.
                if (buffer.charAt(i) == '"' && buffer.charAt(i - 1) != '\\') {
                    if (!qouteOpened) {
                        qouteOpened = true;
                    } else {
                        qouteClosed = true;
                    }
                } else if (Character.isWhitespace(buffer.charAt(i))) {
                    // Whitespace inside an open, unclosed quote belongs to the argument.
                    if (qouteOpened && !qouteClosed) {
                        i++;
                        continue;
                    }
                    // Dodanie znaleznionego argumentu
                    if (qouteOpened) {
                        // A quoted argument starts after the opening quote and drops the closing
                        // one, e.g. "a b" c gives text a b at position 1.
                        arguments.add(new ArgumentDescriptor(p + 1, true, buffer.substring(p + 1, i - 1)));
                    } else {
                        arguments.add(new ArgumentDescriptor(p, false, buffer.substring(p, i)));
                    }

                    qouteOpened = false;
                    qouteClosed = false;

                    // szukamy kolejnego argumentu
                    while (i < buffer.length() && Character.isWhitespace(buffer.charAt(i))) {
                        i++;
                    }
                    p = i;
                    continue;
                } else {
                    // W argumencie ujętym cudzysłowiami znajdujemy znak poza nim
                    if (qouteClosed) {
                        // A character right after a closing quote, as in "ab"c, makes the line
                        // unparseable, so nothing is offered.
                        return new CompletionResult();
                    }
                }

                i++;
            }
            // mozliwe ze dodatkowy argument zakonczony bez spacji, ale juz po koncu cudzyslowia
            if (p < buffer.length()) {
                if (qouteOpened) {
                    if (qouteClosed) {
                        // A closed quote at the buffer end finishes that argument, so an empty
                        // argument is added at the end and the next completer is asked about it.
                        arguments.add(new ArgumentDescriptor(p + 1, true, buffer.substring(p + 1, buffer.length() - 1)));
                        arguments.add(new ArgumentDescriptor(buffer.length(), false, ""));
                    } else {
                        // Jesli ostatnim argumentem jest tylko cudzysłów, dodajemy pusty argument
                        if (p == buffer.length() - 1) {
                            // A lone opening quote gives an empty quoted argument starting after
                            // it.
                            arguments.add(new ArgumentDescriptor(p + 1, true, ""));
                        } else {
                            arguments.add(new ArgumentDescriptor(p + 1, true, buffer.substring(p + 1)));
                        }
                    }
                } else {
                    arguments.add(new ArgumentDescriptor(p, false, buffer.substring(p)));
                }
            } else {
                // Trailing whitespace leaves p at the end, giving an empty last argument so the
                // next completer handles a new word.
                arguments.add(new ArgumentDescriptor(buffer.length(), false, ""));
            }
        } else {
            arguments.add(new ArgumentDescriptor(buffer.length(), false, ""));
        }

        // Uzupełnione wszytskie poza ostatnim argumenst
        // Jeśli któryś nie jest uzupełniony do końca - nie przepuszczamy dalej
        int lastLevel = arguments.size() - 1;
        int currentLevel = 0;
        // Levels before the last are only checked for being fully typed; their completions are not
        // returned.
        while (currentLevel < completers.size() && currentLevel < lastLevel) {
            ConsoleCompleter completer = completers.get(currentLevel);
            ArgumentDescriptor currentArgument = arguments.get(currentLevel);
            CompletionResult completionResult = completer.complete(currentArgument.getData());

            List<CharSequence> candidates = completionResult.getCandidates();
            // Częsciowe lub zero uzupełnień, concreter nie jest konkluzywny
            if (candidates.size() != 1) {
                return new CompletionResult();
            }

            CharSequence candidate = candidates.get(0);

            // pozycja kursora poza argumentem
            if( completionResult.getCursorPosition() > currentArgument.getData().length() ){
                return new CompletionResult();
            }

            // Znaleziony candidate nie zawiera się w stringu
            if (!currentArgument.getData().substring(completionResult.getCursorPosition()).equals(candidate)) {
                return new CompletionResult();
            }
            currentLevel++;
        }

        // Reached when there are at least as many arguments as completers, so no completer is left
        // for the last argument.
        if (currentLevel >= completers.size()) {
            // Więcej argumentów niż completerów
            return new CompletionResult();
        }

        // Wykonanie ostatniego completera
        ConsoleCompleter completer = completers.get(currentLevel);
        ArgumentDescriptor currentArgument = arguments.get(currentLevel);
        CompletionResult completionResult = completer.complete(currentArgument.getData());

        if (completionResult.getCandidates().isEmpty()) {
            return new CompletionResult();
        }

        if (completionResult.getCandidates().size() == 1) {
            // A full completion of a quoted argument gets the closing quote appended.
            if (currentArgument.isQuouted() && completionResult.isFullCompletion()) {
                return new CompletionResult(completionResult.getCandidates().get(0) + "\"",
                        currentArgument.getPos() + completionResult.getCursorPosition());
            } else {
                // Adding pos turns the completer's cursor, relative to the argument, into a
                // position in the whole buffer.
                return new CompletionResult(completionResult.getCandidates().get(0), currentArgument.getPos() + completionResult.getCursorPosition(),
                        completionResult.isFullCompletion());
            }
        } else {
            return new CompletionResult(completionResult.getCandidates(), currentArgument.getPos() + completionResult.getCursorPosition());
        }
    }

    /**
     * Per-argument record: pos is where the text starts in the buffer (after the opening quote
     * when quoted) and data is the text without quotes.
     */
    private class ArgumentDescriptor {
        private int pos;
        private boolean quouted;
        private String data;

        ArgumentDescriptor(int pos, boolean quouted, String data) {
            this.pos = pos;
            this.quouted = quouted;
            this.data = data;
        }

        int getPos() {
            return pos;
        }

        boolean isQuouted() {
            return quouted;
        }

        String getData() {
            return data;
        }
    }
}
