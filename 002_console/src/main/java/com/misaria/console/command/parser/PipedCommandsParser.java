package com.misaria.console.command.parser;

import com.misaria.console.command.parser.exception.PipedCommandParserException;
import com.misaria.console.command.parser.exception.RedirectionParserException;
import com.misaria.console.command.parser.parsed.ParsedCommand;
import com.misaria.console.command.parser.parsed.PipedCommands;
import com.misaria.console.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser for List of piped Commands
 */
public class PipedCommandsParser {
    /**
     * Parses list of piped Commands
     * @param line String containing Commands
     * @return List of parsed and piped Commands
     * @throws PipedCommandParserException Exception thrown when parsing failed
     */
    public static PipedCommands parse(String line) throws PipedCommandParserException {
        final List<ParsedCommand> fullCommandNodes = new ArrayList<>();
        int pos = 0;
        // Commands are piped with an unescaped '|'.
        for (String fullCommand : StringUtil.splitByUnescapedCharacter(line, '|')) {
            try {
                fullCommandNodes.add(RedirectionParser.parse(fullCommand));
            } catch (RedirectionParserException e) {
                throw new PipedCommandParserException(e.getMessage(), line,
                        pos + e.getParserErrorPos(), e);
            }
            // pos is the start of the next part in line: the part length plus one for the '|',
            // e.g. "a|bc" gives 2 for the second part.
            pos += fullCommand.length() + 1;
        }
        return new PipedCommands(fullCommandNodes, line);
    }
}
