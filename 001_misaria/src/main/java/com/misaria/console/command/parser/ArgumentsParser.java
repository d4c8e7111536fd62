package com.misaria.console.command.parser;

import com.misaria.console.command.parser.exception.ArgumentsParserException;
import com.misaria.console.command.parser.exception.WordParserException;

import java.util.ArrayList;
import java.util.List;

/**
 * Arguments parser is parser that parses single separation of input text. Example of separation can be double qouted
 * text {@code "" or recipe "" arg1} or text that may be surrounded by qoutes {@code line ""Too much arguments"."}. It
 * can parse only text with no redirection or pipes.
 */
class ArgumentsParser {
    /**
     * Arguments parser method which is used for parsing input text to get real words list.
     *
     * @param command to be parsed.
     * @return List of arguments from command. Each argument in the list is real parsed word.
     * @throws ArgumentsParserException when can not parse whole command to arguments. If error is detected inside
     *                                  single part uses {@link WordParser}.
     */
    public static List<String> parse(String command) throws ArgumentsParserException {
        int p;

        // Skip leading whitespaces.
        for (p = 0; p < command.length() && Character.isWhitespace(command.charAt(p)); p++) {
        }

        // An empty or all-whitespace command is rejected here, with the error at position 0, so it
        // never yields an empty list.
        if (p >= command.length()) {
            throw new ArgumentsParserException("Command does not contain any words.", command, 0);
        }

        List<String> result = new ArrayList<>();

        int i = p;
        boolean qouteOpened = false;
        boolean qouteClosed = false;

        // Check for qoute character at the beginning.
        if (command.charAt(i) == '"') {
            qouteOpened = true;
            i++;
        }

        while (i < command.length()) {
            // When i equals 0, the first test is always false (an opening quote was already
            // skipped), so i - 1 is never negative. A quote after a backslash stays in the word
            // and WordParser unescapes it.
            if (command.charAt(i) == '"' && command.charAt(i - 1) != '\\') {
                // Qoute character detected. Check if it is the beginning of full argument or it is closing qoute.
                if (!qouteOpened) {
                    qouteOpened = true;
                } else {
                    qouteClosed = true;
                }
            } else if (Character.isWhitespace(command.charAt(i))) {
                // Whitespace is allowed inside doubly qouted text.
                if (qouteOpened && !qouteClosed) {
                    i++;
                    continue;
                }

                // Delegate to WordParser for parsing single argument.
                try {
                    // The word is p up to but not including the whitespace at i.
                    result.add(WordParser.parse(command.substring(p, i)));
                    qouteOpened = false;
                    qouteClosed = false;
                } catch (WordParserException e) {
                    // WordParser reports a position inside the word, so p is added to get a
                    // position in the whole command.
                    throw new ArgumentsParserException(e.getMessage(), command, p + e.getParserErrorPos(), e);
                }

                // Skip whitespaces before new word.
                for (; i < command.length() && Character.isWhitespace(command.charAt(i)); i++) {
                }

                p = i;
                continue;
            } else if (qouteClosed) {
                // Only whitespace may follow a closing quote. The position i - 1 points at that
                // quote.
                throw new ArgumentsParserException("Missing whitespace after closed '\"'.", command, i - 1);
            }

            i++;
        }

        // Process last part of whole command.
        if (p < command.length()) {
            // A last word with an open quote must end in '"' and be longer than one character. For
            // example, `"abc` and a lone `"` both fail here.
            if (qouteOpened && (p >= command.length() - 1 || command.charAt(command.length() - 1) != '"')) {
                throw new ArgumentsParserException("Missing closing '\"'.", command, p + 1);
            }

            try {
                result.add(WordParser.parse(command.substring(p)));
            } catch (WordParserException e) {
                throw new ArgumentsParserException(e.getMessage(), command, p + e.getParserErrorPos(), e);
            }
        }

        return result;
    }
}
