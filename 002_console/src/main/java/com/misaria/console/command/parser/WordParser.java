package com.misaria.console.command.parser;

import com.misaria.console.command.parser.exception.WordParserException;
import com.misaria.console.translation.TranslationBundle;

/**
 * Word parser.
 */
class WordParser {
    /**
     * Strips whitespaces, removes wrappings and unescapes selected characters in word.
     * @param word String containing word
     * @return Word with whitespaces stripped, wrappings removed and unescaped characters
     * @throws WordParserException Exception thrown when parsing failed
     */
    public static String parse(String word) throws WordParserException {
        int p = 0;
        int q = word.length() - 1;
        // Trims whitespace at both ends; an empty or all-whitespace word fails at position 0.
        for (; p < word.length() && Character.isWhitespace(word.charAt(p)); p++) { }
        for (; q >= 0 && Character.isWhitespace(word.charAt(q)); --q) { }
        if (q < 0) {
            throw new WordParserException(TranslationBundle.getInstance()
                    .translate("word.parser.error.only_whitespaces"), word, 0);
        }

        // Strips one pair of enclosing quotes. p != q keeps a lone quote character as it is, and
        // "" becomes empty.
        if (p != q && word.charAt(p) == '"' && word.charAt(q) == '"') {
            p++;
            q--;
        }
        if (p > q) {
            return "";
        }

        // Unescapes only \|, \;, \> and \"; other backslashes stay, e.g. a\;b\n becomes a;b\n.
        return word.substring(p, q + 1)
                .replace("\\|", "|")
                .replace("\\;", ";")
                .replace("\\>", ">")
                .replace("\\\"", "\"");
    }
}
