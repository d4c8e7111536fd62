package com.misaria.console.command.completer.generator;

import com.misaria.console.command.Command;
import com.misaria.console.command.completer.ConsoleCompleter;
import com.misaria.console.command.completer.TopLevelCompleter;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.CombinedConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.StaticConsoleCompleterImpl;
import com.misaria.console.command.repository.CommandRepository;
import com.misaria.console.context.ConsoleContext;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jline.console.completer.Completer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Aggregates completers passed by Commands into single monolith completer object.
 */
@Component
public class CommandsCompleterGenerator {

    @Autowired
    private CommandRepository commandRepository;

    @Autowired
    private ConsoleContext consoleContext;

    public Completer generateAggregateCompleter() {

        List<ConsoleCompleter> completers = new LinkedList<>();

        for (Command command : commandRepository.getAllCommands()) {

            // Commands the current user cannot run get no completion. Permissions are read when
            // this method is called, so later changes need a new completer.
            if (!command.hasPermission(consoleContext.getUser())) {
                continue;
            }

            // every completer returned by command class provides auto-completition for all arguments (excluding command identifiers), for this reason whole command completer has to be created for every completer returned by Command class if user has permission to run the command
            List<ArgumentsConsoleCompleterImpl> commandArgumentCompleters = command.getArgumentCompleters();

            for (ArgumentsConsoleCompleterImpl commandArgumentCompleter : commandArgumentCompleters) {

                // The initial capacity equals the number of identifiers plus the number of
                // argument completers.
                List<ConsoleCompleter> newCompleters = new ArrayList<>(command.getIdentifyingArguments().length + commandArgumentCompleter.getCompleters().size());

                // Completer for command identifiers, e.g. "ps -l"
                for (String prefix : command.getIdentifyingArguments()) {
                    newCompleters.add(new StaticConsoleCompleterImpl(prefix));
                }

                newCompleters.addAll(commandArgumentCompleter.getCompleters());

                // Each argument-completer variant becomes a separate full command completer,
                // identifiers included.
                completers.add(new ArgumentsConsoleCompleterImpl(newCompleters));
            }
        }

        // This is wrapped so that completion also works after a pipe and after a redirect.
        return new TopLevelCompleter(new CombinedConsoleCompleterImpl(completers));
    }
}
