package com.misaria.console.command.repository.impl;

import com.misaria.console.command.Command;
import com.misaria.console.command.exception.CommandNotFoundException;
import com.misaria.console.command.repository.CommandRepository;
import com.misaria.console.command.repository.util.CommandsTree;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands repository implementation is implementation of {@link CommandRepository}. It stores all available commands
 * in application for ability to get corresponding command to command line. All commands are taken from the
 * {@link ComponentContainer}.
 */
public class CommandRepositoryImpl implements CommandRepository {
    /**
     * List of all commands.
     */
    private List<Command> commands;

    /**
     * Tree of all commands that is used for searching to command to given arguments.
     */
    private CommandsTree commandsTree = new CommandsTree();

    /**
     * Creates the repository from all command beans held by the component container.
     *
     * @param componentContainer that holds all commands.
     * @see ComponentContainer
     * @see CommandsTree
     * @see CommandRepository#getCommandByArguments(User, List)
     */
    public CommandRepositoryImpl(ComponentContainer componentContainer) {
        // Every command goes to both the list and the tree, in the container's order.
        this.commands = new ArrayList<>();

        for (Command command : componentContainer.getBeansOfType(Command.class)) {
            commands.add(command);
            // If two commands share identifying arguments, the later one replaces the earlier in
            // the tree. Both stay in the list, so getAllCommands still returns both.
            commandsTree.put(command.getIdentifyingArguments(), command);
        }
    }

    /**
     * Gets runnable command to arguments that user typed to terminal or written in script.
     *
     * @param user      context object from console context to check permissions of commands..
     * @param arguments that can corresponding to command created and stored in {@link CommandsTree}.
     * @return corresponding {@link Command} instance that will create command executor for executing action.
     * @throws CommandNotFoundException when command cannot be found for provided arguments.
     * @see CommandsTree#getLongestMatchCommand(List)
     * @see CommandRepository#getCommandByArguments(User, List)
     */
    @Override
    public Command getCommandByArguments(User user, List<String> arguments) throws CommandNotFoundException {
        // This is the deepest command along the argument path. A shorter matching command is never
        // used as a fallback.
        Command command = commandsTree.getLongestMatchCommand(arguments);
        if (command == null) {
            throw new CommandNotFoundException();
        }
        // A command without permission is reported exactly like a missing one, so callers cannot
        // tell the two cases apart.
        if (!command.hasPermission(user)) {
            throw new CommandNotFoundException();
        }
        return command;
    }

    @Override
    public List<Command> getAllCommands(User user) {
        // A new list is built on every call and keeps the container's order.
        List<Command> result = new ArrayList<>();
        for (Command command : commands) {
            if (command.hasPermission(user)) {
                result.add(command);
            }
        }
        return result;
    }
}
