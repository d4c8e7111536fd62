package com.misaria.console.command.parser;

import com.misaria.console.command.parser.exception.CommandParserException;
import com.misaria.console.command.parser.exception.RedirectionParserException;
import com.misaria.console.command.parser.parsed.ParsedCommand;
import com.misaria.console.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Command parser is parser that parses whole command written to terminal or written command in script to corresponding
 * arguments to execute while execution of scripts or commands.
 */
public class CommandParser {
    /**
     * Command parser method that splits the line by unescaped pipes and delegates parsing of each part to the
     * {@link RedirectionParser} as it is the lower parser.
     *
     * @param line command to be parsed.
     * @return List of arguments and redirections from command.
     * @throws CommandParserException when can not parse whole command to arguments and redirections.
     */
    public static List<ParsedCommand> parse(String line) throws CommandParserException {
        List<ParsedCommand> fullCommandNodes = new ArrayList<>();

        // This is the offset of the current pipe part within the line. It turns an error position
        // inside a part into a position in the whole line.
        int pos = 0;
        for (String fullCommand : StringUtil.splitByUnescapedCharacter(line, '|')) {
            try {
                fullCommandNodes.add(RedirectionParser.parse(fullCommand));
            } catch (RedirectionParserException e) {
                // The offset assumes every part is exactly the text between pipes, with no
                // character dropped.
                throw new CommandParserException(e.getMessage(), line, pos + e.getParserErrorPos(), e);
            }
            // Plus one because of pipe character.
            pos += fullCommand.length() + 1;
        }

        // There is one ParsedCommand per pipe part, in pipeline order.
        return fullCommandNodes;
    }
}
