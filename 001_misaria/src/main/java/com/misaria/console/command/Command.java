/*
 * Declares what each console command provides: the arguments that identify it, terminal completers
 * and help text, a per-user permission check, whether a mode change is needed, and a factory that
 * turns the typed arguments into an executor.
 */
package com.misaria.console.command;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.internal.model.impl.User;
import com.misaria.console.terminal.completer.impl.ArgumentsConsoleCompleterImpl;

import java.util.List;

public interface Command {
    String[] getIdentifyingArguments();

    List<ArgumentsConsoleCompleterImpl> getArgumentCompleters();

    String getExtraArgumentsDescription();

    String getCommandDescription();

    String getExtraArgumentHelp(List<String> previousArguments);

    boolean hasPermission(User user);

    boolean isChangeModeRequired();

    CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException;
}
