/*
 * Answers help requests by matching the typed words against each registered command's identifying
 * arguments. A command is kept when its identifying arguments begin with all the typed words, in
 * order. If exactly one command remains and its identifying arguments equal the typed words, a
 * SYNTAX and DESCRIPTION view is returned. Otherwise a sorted list with one line per command is
 * returned, and an empty list becomes an error result.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.interfaces.Command;
import com.misaria.console.command.output.impl.GroupedCommandOutput;
import com.misaria.console.command.output.impl.HelpCommandOutput;
import com.misaria.console.command.output.impl.MessageCommandOutput;
import com.misaria.console.command.output.impl.NamedGroupCommandOutput;
import com.misaria.console.command.repository.interfaces.CommandRepository;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.util.StringUtil;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class HelpCommandExecutorImpl extends BaseCommandExecutorImpl {

    private final CommandRepository commandRepository;

    /**
     * The words typed after help. An empty list filters nothing, so every registered command is
     * listed.
     */
    private final List<String> arguments;

    public HelpCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer);
        this.commandRepository = componentContainer.getBean(CommandRepository.class);
        this.arguments = arguments;
    }

    @Override
    public CommandResult execute() {

        List<Command> filteredCommands = new LinkedList<>();
        for (Command command : this.commandRepository.getAllCommands()) {
            boolean skipCommand = false;
            for (int i = 0; i < this.arguments.size(); i++) {
                // A command with fewer identifying words than were typed cannot match; for
                // example, typed [user, add, x] excludes [user, add].
                if (command.getIdentifyingArguments().length <= i) {
                    skipCommand = true;
                    break;
                }
                if (!command.getIdentifyingArguments()[i].equals(this.arguments.get(i))) {
                    skipCommand = true;
                    break;
                }
            }
            if (!skipCommand) {
                filteredCommands.add(command);
            }
        }

        boolean commandFullMatch = false;
        // A full match requires a single candidate. For example, typed [user] with commands [user]
        // and [user, add] registered leaves two candidates, so the list is shown even though
        // [user] matches exactly.
        if (filteredCommands.size() == 1) {
            Command command = filteredCommands.get(0);
            // Lengths must also be equal. For example, typed [user] with only [user, add]
            // registered leaves one candidate, but the list is shown instead of the full help.
            if (command.getIdentifyingArguments().length == this.arguments.size()) {
                commandFullMatch = true;
                for (int i = 0; i < this.arguments.size(); i++) {
                    if (!command.getIdentifyingArguments()[i].equals(this.arguments.get(i))) {
                        commandFullMatch = false;
                        break;
                    }
                }
            }
        }

        if (commandFullMatch) {
            Command command = filteredCommands.get(0);
            return printFullCommandHelp(command);
        } else {
            return printHelpList(filteredCommands);
        }
    }

    private CommandResult printFullCommandHelp(Command command) {

        StringBuilder sb = new StringBuilder();
        // Syntax line: the identifying words joined with spaces, followed by the full argument
        // description only when it is non-null.
        sb.append(StringUtil.join(' ', command.getIdentifyingArguments()));
        if (command.getFullArgumentsDescription() != null) {
            sb.append(" ");
            sb.append(command.getFullArgumentsDescription());
        }
        String syntax = sb.toString();

        String description;
        if (command.getFullCommandDescription() != null) {
            description = command.getFullCommandDescription();
        } else {
            // A missing description becomes an empty string, so the DESCRIPTION group always holds
            // one message.
            description = "";
        }

        NamedGroupCommandOutput namedGroupCommandOutput = new NamedGroupCommandOutput();

        MessageCommandOutput syntaxMessageCommandOutput = new MessageCommandOutput(syntax);
        GroupedCommandOutput syntaxGroupedCommandOutput = new GroupedCommandOutput();
        syntaxGroupedCommandOutput.add(syntaxMessageCommandOutput);
        namedGroupCommandOutput.putGroup("SYNTAX", syntaxGroupedCommandOutput);

        MessageCommandOutput descriptionMessageCommandOutput = new MessageCommandOutput(description);
        GroupedCommandOutput descriptionGroupedCommandOutput = new GroupedCommandOutput();
        descriptionGroupedCommandOutput.add(descriptionMessageCommandOutput);
        namedGroupCommandOutput.putGroup("DESCRIPTION", descriptionGroupedCommandOutput);

        return CommandResult.executedCorrectly(namedGroupCommandOutput);
    }

    private CommandResult printHelpList(List<Command> filteredCommands) {
        List<String[]> helpList = new LinkedList<>();
        for (Command command : filteredCommands) {
            StringBuilder sb = new StringBuilder();
            // Each word is followed by a space; the single trailing space is removed when the row
            // is added below.
            for (String s : command.getIdentifyingArguments()) {
                sb.append(s);
                sb.append(" ");
            }
            if (command.getArgumentsDescription() != null) {
                sb.append(command.getArgumentsDescription());
                sb.append(" ");
            }
            String s = sb.toString();
            // For example, [user, add] with argument description "<name>" builds "user add <name>
            // ", which is cut to "user add <name>". The length guard leaves an empty string
            // unchanged.
            helpList.add(new String[]{s.substring(0, s.length() > 0 ? s.length() - 1 : s.length()), command.getCommandDescription()});
        }

        // Reached when no command matched the typed words.
        if (helpList.isEmpty()) {
            return CommandResult.executedWithError("help.error.not_found");
        }

        // Rows are sorted by their syntax text in natural String order, which is case-sensitive.
        helpList.sort(Comparator.comparing(o -> o[0]));

        HelpCommandOutput helpCommandOutput = new HelpCommandOutput();
        for (String[] elem : helpList) {
            helpCommandOutput.addHelp(elem[0], elem[1]);
        }

        return CommandResult.executedCorrectly(helpCommandOutput);
    }

}
