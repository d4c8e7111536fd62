package com.misaria.console.command.parser;

import com.misaria.console.command.parser.exception.CommandParserException;
import com.misaria.console.command.parser.exception.ConjunctedCommandParserException;
import com.misaria.console.command.parser.parsed.ConjunctedCommands;
import com.misaria.console.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser for full list of Commands.
 */
public class CommandsParser {
    /**
     * Parses several Commands specified with Conjunctions
     * @param line String containing Commands
     * @return List of parsed and conjuncted Commands
     * @throws CommandParserException Exception thrown when parsing fails
     */
    public static List<ConjunctedCommands> parse(String line) throws CommandParserException {
        final List<ConjunctedCommands> fullCommandNodes = new ArrayList<>();
        int pos = 0;
        // Commands are separated by an unescaped semicolon.
        for (String fullCommand : StringUtil.splitByUnescapedCharacter(line, ';')) {
            try {
                fullCommandNodes.add(ConjunctedCommandsParser.parse(fullCommand));
            } catch (ConjunctedCommandParserException e) {
                throw new CommandParserException(e.getMessage(), line,
                        pos + e.getParserErrorPos(), e);
            }
            // pos is where the next part starts in line: the part length plus one for the ';',
            // e.g. "a;bc" puts the second part at 2. Errors are shifted by it.
            pos += fullCommand.length() + 1;
        }
        return fullCommandNodes;
    }
}
