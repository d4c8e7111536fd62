package com.misaria.console.command.parser;

import com.misaria.console.command.parser.exception.ConjunctedCommandParserException;
import com.misaria.console.command.parser.exception.PipedCommandParserException;
import com.misaria.console.command.parser.parsed.ConjunctedCommands;
import com.misaria.console.command.parser.parsed.PipedCommands;
import com.misaria.console.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser for Conjunctions of piped Commands
 */
public class ConjunctedCommandsParser {
    /**
     * Parses list of piped Commands Conjuncted with AND logical operation.
     * @param line String containing Commands
     * @return List of parsed and piped Commands
     * @throws ConjunctedCommandParserException Exception thrown when parsing failed
     */
    public static ConjunctedCommands parse(String line) throws ConjunctedCommandParserException {
        final List<PipedCommands> fullCommandNodes = new ArrayList<>();
        int pos = 0;
        // Parts are separated by an unescaped "&&" pair.
        for (String fullCommand : StringUtil.splitByTwoUnescapedCharacters(line, '&', '&')) {
            try {
                fullCommandNodes.add(PipedCommandsParser.parse(fullCommand));
            } catch (PipedCommandParserException e) {
                throw new ConjunctedCommandParserException(e.getMessage(), line,
                        pos + e.getParserErrorPos(), e);
            }
            // Adds two for the two-character separator, e.g. "ab&&c" puts the second part at 4, so
            // error positions index into the whole line.
            pos += fullCommand.length() + 2;
        }
        return new ConjunctedCommands(fullCommandNodes);
    }
}
