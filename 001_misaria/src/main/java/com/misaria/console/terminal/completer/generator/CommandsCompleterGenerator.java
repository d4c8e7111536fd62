/*
 * Builds the console's tab completer from the commands the logged-in user may run.
 * generateAggregateCompleter looks up the command repository and console context in the component
 * container. It turns each argument completer of each command into a positional
 * ArgumentsConsoleCompleterImpl. All of these are offered side by side through a
 * CombinedConsoleCompleterImpl, which is wrapped in a TopLevelCompleter.
 */
package com.misaria.console.terminal.completer.generator;

import com.misaria.console.command.Command;
import com.misaria.console.command.repository.CommandRepository;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.ConsoleCompleter;
import com.misaria.console.terminal.completer.TopLevelCompleter;
import com.misaria.console.terminal.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.impl.CombinedConsoleCompleterImpl;
import com.misaria.console.terminal.completer.impl.StaticConsoleCompleterImpl;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jline.console.completer.Completer;

public class CommandsCompleterGenerator {

    /**
     * Generates aggregate console completer object basing on currently available commands
     *
     * @return Completer instance; it has no command completers if no user is logged in
     */
    public static Completer generateAggregateCompleter(ComponentContainer componentContainer) {
        final CommandRepository commandRepository = componentContainer.getBean(CommandRepository.class);
        final ConsoleContext consoleContext = componentContainer.getBean(ConsoleContext.class);
        final List<ConsoleCompleter> completers = new LinkedList<>();
        // Without a logged-in user the list stays empty, so the combined completer is built over
        // no completers at all.
        if (consoleContext.isUserLogged()) {
            for (Command command: commandRepository.getAllCommands(consoleContext.getUser())) {
                for (ArgumentsConsoleCompleterImpl commandArgumentCompleter: command.getArgumentCompleters()) {
                    final List<ConsoleCompleter> newCompleters = new ArrayList<>(command.getIdentifyingArguments().length + commandArgumentCompleter.getCompleters().size());
                    // Each identifying word becomes a fixed completer for its own position. For
                    // words "user" and "add" followed by completers X and Y, the chain is user,
                    // add, X, Y, so X is only consulted once the first two words have matched.
                    for (String prefix: command.getIdentifyingArguments()) {
                        newCompleters.add(new StaticConsoleCompleterImpl(prefix));
                    }
                    newCompleters.addAll(commandArgumentCompleter.getCompleters());
                    completers.add(new ArgumentsConsoleCompleterImpl(newCompleters));
                }
            }
        }
        return new TopLevelCompleter(new CombinedConsoleCompleterImpl(completers));
    }

}
