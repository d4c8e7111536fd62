package com.misaria.console.command.parser;

import com.misaria.console.command.parser.exception.WordParserException;

/**
 * Word parser is parser that parses single word written to command to get parsed or unparsed word. It can parse word
 * surrounded with qoutes to remove qoutes.
 */
class WordParser {
    /**
     * Word parser method.
     *
     * @param word to be parsed.
     * @return Word without surrounding whitespaces and qoutes and with unescaped special symbols.
     * @throws WordParserException when word has any error in syntax or parsing.
     */
    public static String parse(String word) throws WordParserException {
        int p = 0;
        int q = word.length() - 1;

        // Skip whitespaces before word.
        for (; p < word.length() && Character.isWhitespace(word.charAt(p)); p++) {
        }

        // Skip whitespaces after word.
        for (; q >= 0 && Character.isWhitespace(word.charAt(q)); q--) {
        }

        // An empty or all-whitespace word is an error, reported at position 0.
        if (q < 0) {
            throw new WordParserException("Error while parsing word. Word contains only whitespaces.", word, 0);
        }

        // If word is surrounded by qoutes then remove qoutes.
        if (p != q && word.charAt(p) == '"' && word.charAt(q) == '"') {
            p++;
            q--;
        }

        // Substring of word.
        if (p > q) {
            return "";
        }
        // Only these four escapes are undone. Any other backslash is kept as written.
        return word.substring(p, q + 1)
            .replace("\\|", "|")
            .replace("\\;", ";")
            .replace("\\>", ">")
            .replace("\\\"", "\"");
    }
}
