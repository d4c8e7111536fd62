package com.misaria.console.command.impl.user;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.users.UserDeleteCommandExecutorImpl;
import com.misaria.console.internal.model.impl.User;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.UserAdminRole;
import com.misaria.console.internal.repository.impl.model.UserRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

@ConsoleCommand
public class UserDeleteCommandImpl extends BaseCommandImpl {

    /**
     * Injected by Spring; the completer lambda reads this field when it runs, so the field must be
     * set before any completion is requested.
     */
    @Autowired
    private UserRepository userRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"user", "delete"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
            // username completer
            new DynamicConsoleCompleterImpl(() -> {
                // Builds a new list on each run with one entry per user, in the order getAll
                // returns them; an empty repository yields an empty list, and unlike node status
                // no "*" wildcard is added.
                List<String> usernames = new ArrayList<>();
                for (User user : userRepository.getAll()) {
                    usernames.add(user.getUsername());
                }
                return usernames;
            }))
        );
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return UserDeleteCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Delete user.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "[<username>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Help only for exactly one typed parameter; every other count returns null.
        if (typedParams.size() == 1) {
            return "[<username>] ; Username of user to be deleted.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        permittedRoles.add(UserAdminRole.class);
    }

}
