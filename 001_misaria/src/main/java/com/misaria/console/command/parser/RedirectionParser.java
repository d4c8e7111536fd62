package com.misaria.console.command.parser;

import com.misaria.console.command.parser.exception.ArgumentsParserException;
import com.misaria.console.command.parser.exception.RedirectionParserException;
import com.misaria.console.command.parser.exception.WordParserException;
import com.misaria.console.command.parser.parsed.ParsedCommand;
import com.misaria.console.util.StringUtil;

import java.util.List;

/**
 * Redirection parser is parser that parses single unescaped pipe of text writte to command to return arguments and
 * redirection to file. It can parse text with empty redirection if no redirection is present.
 */
class RedirectionParser {
    /**
     * Pipe parser method that delegates argument parsing to {@link ArgumentsParser} and can parse redirection to file.
     *
     * @param fullCommand to be parsed.
     * @return List of arguments and redirection from command. Redirection may be null if not present in command.
     * @throws RedirectionParserException When redirection has invalid syntax or delegated command parsing to
     *                                    {@link ArgumentsParser} has error parsed word or arguments to be executed.
     */
    public static ParsedCommand parse(String fullCommand) throws RedirectionParserException {
        List<String> splited = StringUtil.splitByUnescapedCharacter(fullCommand, '>');

        // Only one unescaped '>' is allowed. For "a>b>c" the length sum is 1 + 1 + 2 = 4, the
        // index just after the second '>'.
        if (splited.size() > 2) {
            throw new RedirectionParserException("Multiple redirection in one command.", fullCommand,
                splited.get(0).length() + splited.get(1).length() + 2);
        }

        try {
            // The redirection target is always the text after '>'. Everything before it is the
            // arguments.
            if (splited.size() == 2) {
                String redirect = splited.get(1);

                int p;
                // Skip whitespaces before redirection file.
                for (p = 0; p < redirect.length() && Character.isWhitespace(redirect.charAt(p)); p++) {
                }

                // A '>' followed only by whitespace or nothing is an error. The position is just
                // after the '>'.
                if (p >= redirect.length()) {
                    throw new RedirectionParserException("Missing redirection argument.", fullCommand,
                        splited.get(0).length() + 1);
                }

                boolean qouteOpened = false;
                boolean qouteClosed = false;

                // After the scans below, q ends one past the last character of the file name.
                int q = p;
                // Check for qoute character at the beginning.
                if (redirect.charAt(p) == '"') {
                    qouteOpened = true;
                    q++;
                }

                if (qouteOpened) {
                    // A quoted name ends at the first '"', whatever precedes it. No backslash
                    // escape is checked here, unlike in ArgumentsParser.
                    for (; q < redirect.length(); q++) {
                        if (redirect.charAt(q) == '"') {
                            qouteClosed = true;
                            q++;
                            break;
                        }
                    }
                } else {
                    // Skip characters of redirection file name.
                    for (; q < redirect.length() && !Character.isWhitespace(redirect.charAt(q)); q++) {
                    }
                }

                // Because in loops above is q incremented one more times, subtract one.
                q--;

                // A closing quote must be followed by whitespace or the end of the text. Positions
                // are shifted by the length of the part before '>' to point into fullCommand.
                if (qouteClosed && q + 1 < redirect.length() && !Character.isWhitespace(redirect.charAt(q + 1))) {
                    throw new RedirectionParserException("Missing whitespace after closed '\"'.",
                        fullCommand, splited.get(0).length() + q + 3);
                } else {
                    // The quote was opened but no closing '"' was found before the end.
                    if (qouteOpened && !qouteClosed) {
                        throw new RedirectionParserException("Missing closing '\"'.", fullCommand,
                            splited.get(0).length() + p + 2);
                    }

                    // Check if any extra arguments are specified to redirect symbol.
                    for (int i = q + 1; i < redirect.length(); i++) {
                        if (!Character.isWhitespace(redirect.charAt(i))) {
                            throw new RedirectionParserException("Redirection supports only one argument."
                                + " Extra argument provided.", fullCommand, splited.get(0).length() + i + 2);
                        }
                    }
                }

                // Delegate arguments parsing to the {@link ArgumentsParser} and return complete {@link ParsedCommand}.
                return new ParsedCommand(ArgumentsParser.parse(splited.get(0)),
                    WordParser.parse(redirect.substring(p, q + 1)));
            } else {
                // No redirection given. Parse just arguments.

                return new ParsedCommand(ArgumentsParser.parse(splited.get(0)), null);
            }
        } catch (ArgumentsParserException e) {
            // The arguments part starts at offset 0 of fullCommand, so its error position needs no
            // shift.
            throw new RedirectionParserException(e.getMessage(), fullCommand, e.getParserErrorPos(), e);
        } catch (WordParserException e) {
            // Only the target is parsed by WordParser directly here, so its position is shifted
            // past the part before '>'.
            throw new RedirectionParserException(e.getMessage(), fullCommand, splited.get(0).length()
                + e.getParserErrorPos(), e);
        }
    }
}
