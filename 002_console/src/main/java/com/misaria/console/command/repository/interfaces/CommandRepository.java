package com.misaria.console.command.repository.interfaces;

import com.misaria.console.command.exception.CommandNotFoundException;
import com.misaria.console.command.interfaces.Command;

import java.util.List;

/**
 * Looks up console commands by the arguments typed. How much of the argument list must match is
 * left to implementations.
 */
public interface CommandRepository {

    /**
     * Finds and returns a command by arguments.
     * @param arguments a list of command arguments
     * @return a command matching given arguments
     * @throws CommandNotFoundException when command matching given arguments cannot be found
     */
    Command getCommandByArguments(List<String> arguments) throws CommandNotFoundException;

    /**
     * Returns all commands within this repository.
     * @return list of commands
     */
    List<Command> getAllCommands();

}
