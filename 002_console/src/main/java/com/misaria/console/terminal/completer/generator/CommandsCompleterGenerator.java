/*
 * Builds the console's tab completer from the commands in the container's CommandRepository. For
 * each command, every argument completer chain it returns for the current context becomes one new
 * chain that starts with the command's identifying words. All those chains are joined into one
 * combined completer, which is wrapped in a TopLevelCompleter so text after a '>' is completed as
 * a file path instead.
 */
package com.misaria.console.terminal.completer.generator;

import com.misaria.console.command.interfaces.Command;
import com.misaria.console.command.repository.interfaces.CommandRepository;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.CombinedConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.StaticConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.interfaces.ConsoleCompleter;
import com.misaria.console.terminal.completer.impl.TopLevelCompleter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jline.console.completer.Completer;

public class CommandsCompleterGenerator {

    public static Completer generateAggregateCompleter(ConsoleContext consoleContext,
                                                       ComponentContainer componentContainer) {
        CommandRepository commandRepository = componentContainer.getBean(CommandRepository.class);
        List<ConsoleCompleter> completers = new LinkedList<>();
        for (Command command : commandRepository.getAllCommands()) {
            // Each chain becomes its own variant, so a command that returns two chains contributes
            // two entries that share the same identifying prefix.
            List<ArgumentsConsoleCompleterImpl> commandArgumentCompleters = command.getArgumentCompleters(consoleContext);
            for (ArgumentsConsoleCompleterImpl commandArgumentCompleter : commandArgumentCompleters) {
                // Capacity is exactly the number of identifying words plus the number of argument
                // completers.
                List<ConsoleCompleter> newCompleters = new ArrayList<>(command.getIdentifyingArguments().length +
                        commandArgumentCompleter.getCompleters().size());
                // Identifying words are added first and in order, so the command name must match
                // before any argument completer applies.
                for (String prefix : command.getIdentifyingArguments()) {
                    newCompleters.add(new StaticConsoleCompleterImpl(prefix));
                }
                newCompleters.addAll(commandArgumentCompleter.getCompleters());
                completers.add(new ArgumentsConsoleCompleterImpl(newCompleters));
            }
        }
        return new TopLevelCompleter(componentContainer, new CombinedConsoleCompleterImpl(completers));
    }
}
