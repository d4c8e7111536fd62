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
public class UsersListCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"user", "list"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // Built with no completers, since the command takes no arguments after its two identifying
        // words.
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

    /**
     * Returns null for every typed-parameter count because there are no extra arguments to
     * describe.
     */
    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        permittedRoles.add(UserAdminRole.class);
    }

}
