package com.misaria.console.command.impl.user;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.AnythingConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.StaticConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.users.UserCreateCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.UserAdminRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@ConsoleCommand
public class UserCreateCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"user", "create"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // Completers go by position: the first accepts free text for the username, the second
        // offers three fixed role words.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
            new AnythingConsoleCompleterImpl(),
            new StaticConsoleCompleterImpl("admin", "operator", "viewer"))
        );
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return UserCreateCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Create new user.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "[<username>] [<role>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // The count of typed parameters picks the help: one gives username help, two gives role
        // help, and zero or three or more give null.
        if (typedParams.size() == 1) {
            return "[<username>] ; Username for user being created.";
        } else if (typedParams.size() == 2) {
            return "[<role>] ; Role for user being created. Valid values are: admin, operator, viewer.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        permittedRoles.add(UserAdminRole.class);
    }

}
