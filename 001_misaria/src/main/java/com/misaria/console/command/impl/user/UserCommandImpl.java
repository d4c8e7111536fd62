package com.misaria.console.command.impl.user;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.users.UserListCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.UserAdminRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@ConsoleCommand
public class UserCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"user"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // An ArgumentsConsoleCompleterImpl built with no completers, wrapped in an immutable
        // single-element list.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl());
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return UserListCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "List all users.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return null;
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        permittedRoles.add(UserAdminRole.class);
    }

}
