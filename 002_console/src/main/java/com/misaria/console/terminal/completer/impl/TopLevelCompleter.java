/*
 * Completes the word at the end of the line, with output redirection taken into account. It finds
 * the last unescaped '|' or ';' so that only the current command segment is looked at. If that
 * segment contains a '>', the text after it is completed as a file path; otherwise the whole
 * segment goes to the wrapped completer. The cursor offset that comes back is relative to that
 * text, so it is shifted to a position in the full buffer. Candidates from a full completion get a
 * trailing space.
 */
package com.misaria.console.terminal.completer.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.FilePathConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.interfaces.ConsoleCompleter;
import com.misaria.console.terminal.completer.console.result.CompletionResult;
import com.misaria.console.util.StringUtil;

import java.util.List;

import jline.console.completer.Completer;

/**
 * Top level completer that provides support for output redirection.
 */
public class TopLevelCompleter implements Completer {

    /**
     * Wrapped completer that is used to complete before the `>` character.
     */
    private final ConsoleCompleter wrappedCompleter;

    /**
     * Completer for completing file path after the `>` character.
     */
    private final ConsoleCompleter filePathCompleter;

    public TopLevelCompleter(ComponentContainer componentContainer,
                             ConsoleCompleter wrappedCompleter) {
        this.wrappedCompleter = wrappedCompleter;
        this.filePathCompleter = new ArgumentsConsoleCompleterImpl(
                new FilePathConsoleCompleterImpl(componentContainer));
    }

    @Override
    public int complete(String buffer, int cursor, List<CharSequence> candidates) {
        // Completion happens only when the cursor is at the end of the buffer; editing in the
        // middle of a line yields -1.
        if (cursor != buffer.length()) {
            return -1;
        }
        int p;
        // Scans backward and stops at a '|' or ';' not preceded by a backslash, or at -1 if there
        // is none; e.g. "a | b>c" stops at p = 2, giving the segment " b>c".
        for (p = buffer.length() - 1;
             p >= 0 &&
                     (buffer.charAt(p) != '|' && buffer.charAt(p) != ';' ||
                             (p != 0 && buffer.charAt(p - 1) == '\\')); p--) ;
        String command = buffer.substring(p + 1);
        List<String> splited = StringUtil.splitByUnescapedCharacter(command, '>');
        // When the split yields more than two pieces, there is more than one redirection, and
        // nothing is offered.
        if (splited.size() > 2) {
            return -1;
        }
        int result;
        CompletionResult completionResult;
        if (splited.size() == 2) {
            completionResult = filePathCompleter.complete(splited.get(1));
            if (completionResult.getCursorPosition() < 0) {
                return -1;
            }
            // The +1 skips the '>' itself; e.g. buffer "ls>ou" with p = -1 and a file-path offset
            // of 0 gives 0 + 2 + 1 + 0 = 3, the index of 'o'.
            result = p + 1 + splited.get(0).length() + 1 + completionResult.getCursorPosition();
        } else {
            completionResult = wrappedCompleter.complete(command);
            if (completionResult.getCursorPosition() < 0) {
                return -1;
            }
            result = p + 1 + completionResult.getCursorPosition();
        }
        // A full completion gets a trailing space so the next word can be typed straight away.
        if (completionResult.isFullCompletion()) {
            for (CharSequence candidate : completionResult.getCandidates()) {
                candidates.add(candidate + " ");
            }
        } else {
            candidates.addAll(completionResult.getCandidates());
        }
        // -1 is returned when no candidates were gathered, even if the completer reported a valid
        // offset.
        return (candidates.isEmpty()) ? -1 : result;
    }

}
