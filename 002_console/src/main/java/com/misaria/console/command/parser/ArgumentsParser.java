/*
 * Splits argument text into words at whitespace outside quotes. Each word goes to WordParser,
 * which trims it, removes its wrapping quotes and unescapes it. Any WordParser failure is rethrown
 * with its offset moved into the whole command string.
 */
package com.misaria.console.command.parser;

import com.misaria.console.command.parser.exception.ArgumentsParserException;
import com.misaria.console.command.parser.exception.WordParserException;
import com.misaria.console.translation.TranslationBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Options and arguments of Command Parser.
 */
class ArgumentsParser {
    /**
     * Static method for parsing Command options and arguments.
     * @param command String containing Command options and arguments
     * @return List of parsed options and arguments with unescaped separators
     * @throws ArgumentsParserException Exception thrown when parsing fails
     */
    public static List<String> parse(String command) throws ArgumentsParserException {
        int p = 0;
        for (; p < command.length() && Character.isWhitespace(command.charAt(p)); p++) { }
        // Empty or whitespace-only input has no words, so it fails at position 0 instead of
        // returning an empty list.
        if (p >= command.length()) {
            throw new ArgumentsParserException(TranslationBundle.getInstance()
                    .translate("arguments.parser.error.no_words"), command, 0);
        }

        final List<String> result = new ArrayList<>();
        int i = p;
        boolean qouteOpened = false;
        boolean qouteClosed = false;
        // A quote at the first word's start is consumed here, because the loop reads charAt(i -
        // 1), which would be out of range at index 0.
        if (command.charAt(i) == '"') {
            qouteOpened = true;
            i++;
        }
        while (i < command.length()) {
            // A quote after a backslash is escaped and ignored; otherwise the first quote opens
            // and the next closes, even mid-word.
            if (command.charAt(i) == '"' && command.charAt(i - 1) != '\\') {
                if (!qouteOpened) {
                    qouteOpened = true;
                } else {
                    qouteClosed = true;
                }
            } else if (Character.isWhitespace(command.charAt(i))) {
                // Whitespace ends a word only outside quotes or after the closing quote, so 'a "b
                // c" d' yields a, b c and d.
                if (!qouteOpened || qouteClosed) {
                    try {
                        result.add(WordParser.parse(command.substring(p, i)));
                        qouteOpened = false;
                        qouteClosed = false;
                    } catch (WordParserException e) {
                        throw new ArgumentsParserException(e.getMessage(), command,
                                p + e.getParserErrorPos(), e);
                    }
                    for (; i < command.length() && Character.isWhitespace(command.charAt(i)); i++) { }
                    p = i;
                    continue;
                }
            } else if (qouteClosed) {
                throw new ArgumentsParserException(TranslationBundle.getInstance()
                        .translate("arguments.parser.error.missing_whitespace"), command, i - 1);
            }
            i++;
        }
        // p equals the length when trailing whitespace was already skipped, so no empty final word
        // is added.
        if (p < command.length()) {
            if (qouteOpened && !qouteClosed) {
                throw new ArgumentsParserException(TranslationBundle.getInstance()
                        .translate("arguments.parser.error.missing_closing"), command, p + 1);
            } else {
                try {
                    result.add(WordParser.parse(command.substring(p)));
                } catch (WordParserException e) {
                    throw new ArgumentsParserException(e.getMessage(), command,
                            p + e.getParserErrorPos(), e);
                }
            }
        }
        return result;
    }
}
