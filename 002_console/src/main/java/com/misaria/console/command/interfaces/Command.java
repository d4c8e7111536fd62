package com.misaria.console.command.interfaces;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;

import java.util.List;

/**
 * Contract every console command implements. It covers the identifying words, the help
 * descriptions, per-argument help and completion, and a factory that validates arguments before
 * building an executor.
 */
public interface Command {

    /**
     * Gets command identifying arguments.
     *
     * @return Array of command identifying arguments.
     */
    String[] getIdentifyingArguments();

    /**
     * Returns completers for the words after the identifying ones. The implementations shown
     * return a single entry whose inner completers are listed in argument order, and they do not
     * use the context passed in.
     */
    List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext);

    /**
     * Gets command description. Should give short description what command do, like first line in function description in
     * documentation. Cannot have newLine marks.
     *
     * @return One line command description.
     */
    String getCommandDescription();

    /**
     * Gets command argument's description. Should give short description what command argument do, like first line in
     * function description in documentation. Cannot have newLine marks.
     *
     * @return One line command argument's description.
     */
    String getArgumentsDescription();

    /**
     * Gets full command description. Returned String should be value that is suitable to be embedded inside help text.
     * Should not contain any left align (so the widest element in text body should start at 0 and all of others should
     * be moved to match proportions) and cannot contain any newLine character.
     *
     * @return Command full description text.
     */
    String getFullCommandDescription();

    /**
     * Gets full command argument's description. Returned String should be value that is suitable to be embedded inside
     * help text. Should not contain any left align (so the widest element in text body should start at 0 and all of
     * others should be moved to match proportions) and cannot be separated with newLine's.
     *
     * @return Command arguments full description text.
     */
    String getFullArgumentsDescription();

    /**
     * Gets help to next parameter by basing on given arguments.
     *
     * @param typedParams Already typed arguments (can be empty, so no argument were typed).
     * @return Argument help or {@code null} if no argument help is provided for given arguments.
     */
    String getArgumentHelp(List<String> typedParams);

    /**
     * Produce command executor.
     *
     * @param arguments List with command arguments.
     * @return Command executor for given arguments.
     * @throws CommandSyntaxException Thrown when given arguments are wrong for this command.
     */
    CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException;
}
