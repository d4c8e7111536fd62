/*
 * Implements the help command, which accepts any arguments and passes them unchecked to
 * HelpCommandExecutorImpl. Its completion is built from the CommandRepository obtained through the
 * component container, so it suggests the identifying words of whatever commands the repository
 * returns when completion is requested.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.HelpCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.command.interfaces.Command;
import com.misaria.console.command.repository.interfaces.CommandRepository;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.StaticConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.interfaces.ConsoleCompleter;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.ArrayList;
import java.util.List;

public class HelpCommandImpl extends BaseCommandImpl {

    public HelpCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"help"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
        // The repository is looked up on every call rather than kept in a field, so each call uses
        // whatever getAllCommands returns at that time.
        CommandRepository commandRepository = componentContainer.getBean(CommandRepository.class);
        List<Command> allCommands = commandRepository.getAllCommands();
        // Capacity is sized to the command count because exactly one completer is added per
        // command.
        List<ArgumentsConsoleCompleterImpl> commandsCompleters = new ArrayList<>(allCommands.size());
        // One ArgumentsConsoleCompleterImpl per command, each holding one static completer per
        // identifying word; a command identified by two words, for example, completes as two
        // consecutive argument positions.
        for (Command command : allCommands) {
            List<ConsoleCompleter> commandCompleter = new ArrayList<>(command.getIdentifyingArguments().length);
            for (String argument : command.getIdentifyingArguments()) {
                commandCompleter.add(new StaticConsoleCompleterImpl(argument));
            }
            commandsCompleters.add(new ArgumentsConsoleCompleterImpl(commandCompleter));
        }
        return commandsCompleters;
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("help.command_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("help.full_command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("help.arguments_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("help.full_arguments_description");
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // No argument count check is done here; the whole list, empty or not, goes to the
        // executor, which is responsible for interpreting it.
        return new HelpCommandExecutorImpl(componentContainer, arguments);
    }
}
