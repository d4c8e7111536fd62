/*
 * Declares the "refresh" console command, which reloads internal data from servers through
 * RefreshCommandExecutorImpl. It takes no extra argument, so its help methods return null and its
 * single completer gets no inner completer. It grants ControlRole together with admin, operator
 * and viewer; UserAdminRole is not added.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.RefreshCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.ControlRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.model.roles.impl.ViewerRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@ConsoleCommand
public class RefreshCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        // A single identifying word, returned in a new array on each call.
        return new String[] {
                "refresh"
        };
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl());
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        // Only the class is returned here, not an instance, so the command itself holds no
        // executor state.
        return RefreshCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Refresh internal data from servers.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return null;
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Returns null whatever the size of typedParams, since the command describes no argument
        // to explain.
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // ControlRole is added here and in no other command of this set, so refresh is the only
        // one of these commands granted to that role.
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
        permittedRoles.add(ViewerRole.class);
        permittedRoles.add(ControlRole.class);
    }
}
