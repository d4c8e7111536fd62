/*
 * Parses one pipeline segment into a ParsedCommand. Text before an unescaped '>' goes to
 * ArgumentsParser. The single optional target after '>' is checked for quoting and trailing text,
 * then WordParser unwraps it. Each failure is rethrown as RedirectionParserException with an
 * offset into the whole segment.
 */
package com.misaria.console.command.parser;

import com.misaria.console.command.parser.exception.ArgumentsParserException;
import com.misaria.console.command.parser.exception.RedirectionParserException;
import com.misaria.console.command.parser.exception.WordParserException;
import com.misaria.console.command.parser.parsed.ParsedCommand;
import com.misaria.console.translation.TranslationBundle;
import com.misaria.console.util.StringUtil;

import java.util.List;

/**
 * Parser for a String containing a single Command with it's arguments and (optional) redirection to file
 */
class RedirectionParser {
    /**
     * Parses string containing a single Command.
     * @param fullCommand Whole Command with it's arguments and optional redirection
     * @return Object representing parsed Command
     * @throws RedirectionParserException Exception thrown when parsing fails
     */
    public static ParsedCommand parse(String fullCommand) throws RedirectionParserException {
        final List<String> splited = StringUtil.splitByUnescapedCharacter(fullCommand, '>');
        // Only one '>' is allowed; for 'a>b>c' the offset is 1 + 1 + 2 = 4, just past the second
        // '>'.
        if (splited.size() > 2) {
            throw new RedirectionParserException(TranslationBundle.getInstance()
                    .translate("redirection.parser.error.multiple_redirection"), fullCommand,
                    splited.get(0).length() + splited.get(1).length() + 2);
        }
        try {
            if (splited.size() == 2) {
                final String redirect = splited.get(1);
                int p = 0;
                for (; p < redirect.length() && Character.isWhitespace(redirect.charAt(p)); p++) { }
                // A '>' followed by nothing or only whitespace has no target.
                if (p >= redirect.length()) {
                    throw new RedirectionParserException(TranslationBundle.getInstance()
                            .translate("redirection.parser.error.missing_redirection_argument"),
                            fullCommand, splited.get(0).length() + 1);
                }

                boolean qouteOpened = false;
                boolean qouteClosed = false;

                // For a quoted target q scans to just past the next quote, with no escape check;
                // otherwise it stops at the first whitespace.
                int q = p;
                if (redirect.charAt(p) == '"') {
                    qouteOpened = true;
                    q++;
                }
                if (qouteOpened) {
                    for (; q < redirect.length(); q++) {
                        if (redirect.charAt(q) == '"') {
                            qouteClosed = true;
                            q++;
                            break;
                        }
                    }
                } else {
                    for (; q < redirect.length()
                            && !Character.isWhitespace(redirect.charAt(q)); q++) { }
                }
                // Stepping back leaves q on the target's last character, so for redirect ' "x y"'
                // p = 1 and q = 5, and substring(p, q + 1) keeps the quotes.
                q--;
                // A quoted target must be followed by whitespace or the end, so '"f"x' fails here;
                // an unquoted scan already stops at whitespace.
                if (qouteClosed && q + 1 < redirect.length()
                        && !Character.isWhitespace(redirect.charAt(q + 1))) {
                    throw new RedirectionParserException(TranslationBundle.getInstance()
                            .translate("redirection.parser.error.missing_whitespace"), fullCommand,
                            splited.get(0).length() + q + 3);
                } else if (qouteOpened && !qouteClosed) {
                    throw new RedirectionParserException(TranslationBundle.getInstance()
                            .translate("redirection.parser.error.missing_closing"), fullCommand,
                            splited.get(0).length() + p + 2);
                }
                // Any non-whitespace after the target, as in 'a > f g', counts as an extra
                // argument.
                for (int i = q + 1; i < redirect.length(); i++) {
                    if (!Character.isWhitespace(redirect.charAt(i))) {
                        throw new RedirectionParserException(TranslationBundle.getInstance()
                                .translate("redirection.parser.error.extra_arguments"), fullCommand,
                                splited.get(0).length() + i + 2);
                    }
                }

                return new ParsedCommand(ArgumentsParser.parse(splited.get(0)),
                        WordParser.parse(redirect.substring(p, q + 1)));
            } else {
                // Without '>' the whole segment is arguments and the target is null.
                return new ParsedCommand(ArgumentsParser.parse(splited.get(0)), null);
            }
        } catch (ArgumentsParserException e) {
            // The argument text starts at index 0 of fullCommand, so its offset needs no shift.
            throw new RedirectionParserException(e.getMessage(), fullCommand, e.getParserErrorPos(),
                    e);
        } catch (WordParserException e) {
            // Only the target reaches WordParser directly here, so its offset is shifted by the
            // length of the text before '>'.
            throw new RedirectionParserException(e.getMessage(), fullCommand,
                    splited.get(0).length() + e.getParserErrorPos(), e);
        }
    }
}
