/*
 * Gathers every Command bean from the container once, keeping a list for listing and a
 * CommandsTree keyed by identifying arguments for lookup. A lookup returns the command with the
 * longest matching argument prefix, e.g. "db list" over "db" for ["db","list","x"]. No match
 * throws CommandNotFoundException.
 */
package com.misaria.console.command.repository.impl;

import com.misaria.console.command.exception.CommandNotFoundException;
import com.misaria.console.command.interfaces.Command;
import com.misaria.console.command.repository.interfaces.CommandRepository;
import com.misaria.console.command.repository.util.CommandsTree;
import com.misaria.console.component.container.ComponentContainer;

import java.util.ArrayList;
import java.util.List;

public class CommandRepositoryImpl implements CommandRepository {

    private List<Command> commands;
    private CommandsTree commandsTree = new CommandsTree();

    public CommandRepositoryImpl(ComponentContainer componentContainer) {
        commands = new ArrayList<Command>();
        for (Command command: componentContainer.getBeansOfType(Command.class)) {
            commands.add(command);
            // Two commands with identical identifying arguments share one tree node, so the later
            // one wins lookups, while both stay in the list.
            commandsTree.put(command.getIdentifyingArguments(), command);
        }
    }

    @Override
    public Command getCommandByArguments(List<String> arguments) throws CommandNotFoundException {
        Command command = commandsTree.getLongestMatchCommand(arguments);
        if (command == null) {
            throw new CommandNotFoundException(arguments);
        }
        return command;
    }

    @Override
    public List<Command> getAllCommands() {
        return new ArrayList<>(commands);
    }

}
