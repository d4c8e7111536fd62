/*
 * Completes a command line word by word. complete splits the buffer into arguments, honouring
 * double quotes, and gives argument N to completer N of the list. Each argument before the last
 * must get at least one candidate from its completer, or nothing is offered. The last argument,
 * the one under the cursor, is completed, and its cursor position is shifted from
 * argument-relative to buffer-relative.
 */
package com.misaria.console.terminal.completer.impl;

import com.misaria.console.terminal.completer.ConsoleCompleter;
import com.misaria.console.terminal.completer.result.CompletionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ArgumentsConsoleCompleterImpl implements ConsoleCompleter {

    /* all given completers must be completed */
    private List<ConsoleCompleter> completers;

    public ArgumentsConsoleCompleterImpl(List<ConsoleCompleter> completers) {
        this.completers = completers;
    }

    /**
     * Arrays.asList yields a fixed-size list backed by the array, so adding to or removing from
     * getCompleters() fails for instances built here.
     */
    public ArgumentsConsoleCompleterImpl(ConsoleCompleter ... completers) {
        this(Arrays.asList(completers));
    }

    /**
     * Returns the stored list itself; CommandsCompleterGenerator copies its entries into a longer
     * chain placed after a command's identifying words.
     */
    public List<ConsoleCompleter> getCompleters() {
        return completers;
    }

    @Override
    public CompletionResult complete(String buffer) {
        final List<ArgumentDescriptor> arguments = new ArrayList<>();
        // there is always at least one argument - beginning of the line
        // till first non-whitespace character
        int argStart = 0;
        // Skips leading whitespace; an empty or blank buffer yields a single empty argument at the
        // buffer end, which goes to the first completer.
        while (argStart < buffer.length() && Character.isWhitespace(buffer.charAt(argStart))) {
            ++argStart;
        }
        if (argStart < buffer.length()) {
            int i = argStart;
            // consume rest of arguments
            boolean qouteOpened = false;
            boolean qouteClosed = false;
            // An argument starting with a quote is quoted: its data later excludes the quotes, and
            // its position points just past the opening one.
            if (buffer.charAt(i) == '\"') {
                qouteOpened = true;
                ++i;
            }
            while (i < buffer.length()) {
                // A quote preceded by a backslash is taken literally and does not change the quote
                // state.
                if (buffer.charAt(i) == '\"' && buffer.charAt(i-1) != '\\') {
                    if (!qouteOpened) {
                        qouteOpened = true;
                    }
                    else {
                        qouteClosed = true;
                    }
                }
                else if (Character.isWhitespace(buffer.charAt(i))) {
                    // Whitespace inside an open, unclosed quote belongs to the argument.
                    if (qouteOpened && !qouteClosed) {
                        ++i;
                        continue;
                    }
                    if (!qouteOpened) {
                        arguments.add(new ArgumentDescriptor(argStart, false, buffer.substring(argStart, i)));
                    }
                    else {
                        arguments.add(new ArgumentDescriptor(argStart + 1, true, buffer.substring(argStart + 1, i-1)));
                    }
                    qouteOpened = false;
                    qouteClosed = false;
                    // Runs of whitespace form one separator, so several spaces never produce empty
                    // arguments in between.
                    while (i < buffer.length() && Character.isWhitespace(buffer.charAt(i))) {
                        ++i;
                    }
                    argStart = i;
                    continue;
                }
                else {
                    // A non-space character directly after a closing quote makes the line
                    // unparseable, and nothing is offered.
                    if (qouteClosed) {
                        return new CompletionResult();
                    }
                }
                ++i;
            }
            // Handles the argument still running at the end of the buffer. For example, user add
            // "bob sm gives user at 0, add at 5 and the quoted bob sm at 10.
            if (argStart < buffer.length()) {
                if (qouteOpened) {
                    if (qouteClosed) {
                        arguments.add(new ArgumentDescriptor(argStart + 1, true, buffer.substring(argStart + 1, buffer.length() - 1)));
                        // The cursor sits right after a closing quote, so the finished argument is
                        // followed by an empty one, which becomes the one completed.
                        arguments.add(new ArgumentDescriptor(buffer.length(), false, ""));
                    }
                    else {
                        if (argStart != buffer.length() - 1) {
                            arguments.add(new ArgumentDescriptor(argStart + 1, true, buffer.substring(argStart + 1)));
                        }
                        else {
                            arguments.add(new ArgumentDescriptor(argStart + 1, true, ""));
                        }
                    }
                }
                else {
                    arguments.add(new ArgumentDescriptor(argStart, false, buffer.substring(argStart)));
                }
            }
            else {
                // The buffer ends in whitespace, so the word being typed is a new empty argument
                // at the end; "user " gives user at 0 and an empty argument at 5.
                arguments.add(new ArgumentDescriptor(buffer.length(), false, ""));
            }
        }
        else {
            arguments.add(new ArgumentDescriptor(buffer.length(), false, ""));
        }
        // lastLevel is the index of the argument under the cursor; parsing always adds at least
        // one argument, so it is never negative.
        final int lastLevel = arguments.size() - 1;
        int currentLevel;
        // Checks each earlier argument against its own completer; the loop stops at the last
        // argument or when the completers run out.
        for (currentLevel = 0; currentLevel < completers.size() && currentLevel < lastLevel; ++currentLevel) {
            final ConsoleCompleter completer = completers.get(currentLevel);
            final ArgumentDescriptor currentArgument = arguments.get(currentLevel);
            final List<CharSequence> candidates = new LinkedList<>();
            final CompletionResult completion = completer.complete(currentArgument.getData());
            if (completion.getCandidates().isEmpty()) {
                return new CompletionResult();
            }
        }
        // More arguments than completers means the line has gone past what this chain describes.
        if (currentLevel >= completers.size()) {
            return new CompletionResult();
        }
        final ConsoleCompleter completer = completers.get(currentLevel);
        final ArgumentDescriptor currentArgument = arguments.get(currentLevel);
        final CompletionResult completionResult = completer.complete(currentArgument.getData());
        if (completionResult.getCandidates().isEmpty()) {
            return new CompletionResult();
        }
        else if (completionResult.getCandidates().size() == 1) {
            // A single, full candidate inside a quoted argument gets the closing quote appended.
            if (currentArgument.isQuouted() && completionResult.isFullCompletion()) {
                return new CompletionResult(completionResult.getCandidates().get(0) + "\"", currentArgument.getPos() + completionResult.getCursorPosition());
            }
            else {
                return new CompletionResult(completionResult.getCandidates().get(0), currentArgument.getPos() + completionResult.getCursorPosition(), completionResult.isFullCompletion());
            }
        }
        else {
            return new CompletionResult(completionResult.getCandidates(), currentArgument.getPos() + completionResult.getCursorPosition());
        }
    }

    /**
     * One parsed word: pos is the buffer index where its data starts (after any opening quote),
     * used to turn a completer's cursor position into a buffer position.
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
