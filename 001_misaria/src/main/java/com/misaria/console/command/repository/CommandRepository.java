package com.misaria.console.command.repository;

import com.misaria.console.command.Command;
import com.misaria.console.command.exception.CommandNotFoundException;
import com.misaria.console.internal.model.impl.User;

import java.util.List;

/**
 * Commands repository stores all available commands in application for ability to get corresponding command to command
 * line.
 */
public interface CommandRepository {
    /**
     * Gets runnable command to arguments that user typed to terminal or written in script.
     *
     * @param user      context object from console context to check permissions of commands.
     * @param arguments that can corresponding to command created and stored in command repository.
     * @return corresponding {@link Command} instance that will create command executor for executing action.
     * @throws CommandNotFoundException when command cannot be found for provided arguments.
     */
    Command getCommandByArguments(User user, List<String> arguments) throws CommandNotFoundException;

    /**
     * Gets all commands available to the user.
     *
     * @param user context object from console context to check permissions of commands.
     * @return List with all commands the user has permission for.
     */
    List<Command> getAllCommands(User user);
}
