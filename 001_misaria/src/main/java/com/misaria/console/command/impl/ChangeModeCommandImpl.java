/*
 * Declares the admin-only console command typed as the two words "change mode", whose work is done
 * by ChangeModeCommandExecutorImpl. Its overrides return fixed values: the words, a one-item
 * completer list, the executor class, help text and the granted role.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.ChangeModeCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@ConsoleCommand
public class ChangeModeCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        // A fresh two-element array is built on each call, so a caller that edits it cannot change
        // the command words seen by later callers.
        return new String[] {
                "change",
                "mode"
        };
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // The completer gets no inner completer, unlike goto, grep and interactive, which each
        // pass one.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl());
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ChangeModeCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Enter the change mode to manipulate settings.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Null is returned here and in getExtraArgumentHelp, matching a command that names no
        // argument placeholder.
        return null;
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Only AdminRole is added, the smallest role set among these commands.
        permittedRoles.add(AdminRole.class);
    }
}
