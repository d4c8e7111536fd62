/*
 * Acts as the jline completer for the whole input line, completing only the command after the last
 * unescaped '|' or ';'. If that command has one '>' redirect, the text after it gets file path
 * completion; otherwise the command goes to the wrapped completer. Positions returned by the inner
 * completers are shifted back into whole-buffer offsets, and on a full completion each candidate
 * gets a trailing space.
 */
package com.misaria.console.terminal.completer;

import com.misaria.console.terminal.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.impl.FilePathConsoleCompleterImpl;
import com.misaria.console.terminal.completer.result.CompletionResult;
import com.misaria.console.util.StringUtil;

import java.util.List;

import jline.console.completer.Completer;

public class TopLevelCompleter implements Completer {

    private ConsoleCompleter wrappedCompleter;
    private ConsoleCompleter filePathCompleter;

    public TopLevelCompleter(ConsoleCompleter wrappedCompleter) {
        this.wrappedCompleter = wrappedCompleter;
        filePathCompleter = new ArgumentsConsoleCompleterImpl(new FilePathConsoleCompleterImpl());
    }

    @Override
    public int complete(String buffer, int cursor, List<CharSequence> candidates) {
        //Only full cursor complete is supported
        if (cursor != buffer.length())
            return -1;

        //Searching for unescaped ";" and "|" backwards
        int p;
        // A '|' or ';' preceded by a backslash is skipped; if none is found, p ends at -1 and the
        // whole buffer is the command.
        for (p = buffer.length()-1;
             p >= 0 && (buffer.charAt(p) != '|' && buffer.charAt(p) != ';' || (p != 0 && buffer.charAt(p-1) == '\\')); p--);

        String command = buffer.substring(p+1);

        //checking if this command does not have more the 1 redirect (what is synax error)
        List<String> splited = StringUtil.splitByUnescapedCharacter(command, '>');

        // Two or more '>' characters are a syntax error, so nothing is completed.
        if (splited.size() > 2)
            //more then 1 redirect found
            return -1;

        CompletionResult completionResult;
        int result;
        if (splited.size() == 2) {
            //filepath complete
            completionResult = filePathCompleter.complete(splited.get(1));
            if (completionResult.getCursorPosition() < 0)
                return -1;

            // Gives the offset of the redirect target: for "ls | cat > ou", p is 3, plus one, plus
            // five for " cat ", plus one for '>' gives 10, the start of " ou", and the inner
            // position is added to that.
            result = p+1+splited.get(0).length()+1+completionResult.getCursorPosition();
        } else {
            //Standard complete
            completionResult = wrappedCompleter.complete(command);
            if (completionResult.getCursorPosition() < 0)
                return -1;

            result = p+1+completionResult.getCursorPosition();
        }

        if (completionResult.isFullCompletion()) {
            for (CharSequence candidate : completionResult.getCandidates()) {
                candidates.add(candidate + " ");
            }
        } else {
            candidates.addAll(completionResult.getCandidates());
        }

        // -1 tells jline there is nothing to offer, even when the inner completer returned a valid
        // position.
        return candidates.isEmpty() ? -1 : result;
    }
}
