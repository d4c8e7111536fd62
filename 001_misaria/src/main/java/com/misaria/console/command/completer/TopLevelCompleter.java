package com.misaria.console.command.completer;

import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.FilePathConsoleCompleterImpl;
import com.misaria.console.command.completer.result.CompletionResult;
import com.misaria.console.util.StringUtil;

import java.util.List;

import jline.console.completer.Completer;

/**
 * Completes command calls passed by PIPE character, e.g. returns result for command "cmd2" for: "cmd1 args | cmd2 args".
 * Also completes after REDIRECT character, e.g. returns result for any file path for command: "cmd1 >".
 */
public class TopLevelCompleter implements Completer {

    private ConsoleCompleter wrappedCompleter;
    private ConsoleCompleter filePathCompleter;

    public TopLevelCompleter(ConsoleCompleter wrappedCompleter) {
        this.wrappedCompleter = wrappedCompleter;

        this.filePathCompleter = new ArgumentsConsoleCompleterImpl(new FilePathConsoleCompleterImpl());
    }

    @Override
    public int complete(String buffer, int cursor, List<CharSequence> candidates) {
        // Completion happens only when the cursor is at the end of the line. A return of -1 tells
        // JLine there is nothing to complete.
        if (cursor != buffer.length()) {
            return -1;
        }

        // split command by last PIPE
        int p;
        // If no unescaped pipe exists, p ends at -1, so the whole buffer is completed. A pipe at
        // index 0 is never treated as escaped.
        for (p = buffer.length() - 1; p >= 0; p--) {
            if (buffer.charAt(p) == '|') {

                // don't split by escaped PIPE characters
                if (p != 0 && buffer.charAt(p - 1) == '\\') {
                    continue;
                } else {
                    break;
                }
            }
        }
        String command = buffer.substring(p + 1);

        // check for REDIRECT operator and split command if needed
        List<String> splited = StringUtil.splitByUnescapedCharacter(command, '>');

        // More than one unescaped '>' is not completed.
        if (splited.size() > 2) {
            return -1;
        }

        CompletionResult completionResult;

        int result;

        if (splited.size() == 2) {
            completionResult = filePathCompleter.complete(splited.get(1));

            if (completionResult.getCursorPosition() >= 0) {
                // This maps the offset back to the full buffer. For "a | ls >x": p=2, part " ls "
                // has length 4, plus 1 for '>', plus offset 0 gives 8, the index of 'x'.
                result = p + 1 + splited.get(0).length() + 1 + completionResult.getCursorPosition();
            } else {
                return -1;
            }
        } else {
            completionResult = wrappedCompleter.complete(command);

            if (completionResult.getCursorPosition() >= 0) {
                result = p + 1 + completionResult.getCursorPosition();
            } else {
                return -1;
            }
        }

        if (completionResult.isFullCompletion()) {
            for (CharSequence candidate : completionResult.getCandidates()) {
                // A trailing space is added to a full completion so the next argument can be typed
                // straight away.
                candidates.add(candidate + " ");
            }
        } else {
            candidates.addAll(completionResult.getCandidates());
        }

        return candidates.isEmpty() ? -1 : result;
    }
}
