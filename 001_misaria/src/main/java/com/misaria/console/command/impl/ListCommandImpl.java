/*
 * Declares the "list" console command, which shows the objects at the current menu position and
 * runs through ListCommandExecutorImpl. It takes no extra argument, so both help methods return
 * null and its completer list holds one completer built with no inner completer. Admin, operator
 * and viewer roles may use it.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.ListCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.model.roles.impl.ViewerRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * List current context.
 */
@ConsoleCommand
public class ListCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        // One identifying word, in a fresh array on each call so callers cannot change the command
        // name for others.
        return new String[] {
                "list"
        };
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // A singleton list of one completer with no inner completer, in contrast to goto and grep.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl());
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ListCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "List objects in the current menu position (context).";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Null for both the argument placeholder and the per-argument help, matching a command
        // that names no arguments.
        return null;
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // UserAdminRole and ControlRole are not added, so this method does not grant the command
        // to those roles.
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
        permittedRoles.add(ViewerRole.class);
    }
}
