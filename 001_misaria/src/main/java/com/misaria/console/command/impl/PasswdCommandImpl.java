/*
 * Declares the "passwd" console command, with which a user changes their own password through
 * ChangePasswordCommandExecutorImpl. The typed word differs from the executor's name, so a search
 * for "passwd" alone will not find the executor. No argument placeholder is described and no inner
 * completer is passed. All four roles the file imports, user admin included, are granted it.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.ChangePasswordCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.model.roles.impl.UserAdminRole;
import com.misaria.console.internal.model.roles.impl.ViewerRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@ConsoleCommand
public class PasswdCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        // The command is typed as "passwd", while its executor class is named for changing the
        // password.
        return new String[] {
                "passwd"
        };
    }
    
    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // One completer with no inner completer passed in, as for list and refresh.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl());
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ChangePasswordCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Change your password.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Null for both help methods; the command names no argument placeholder.
        return null;
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Every role imported by this file is added, so a user holding any of these four roles may
        // run the command.
        permittedRoles.add(UserAdminRole.class);
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
        permittedRoles.add(ViewerRole.class);
    }
}
