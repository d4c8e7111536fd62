package com.misaria.console.command.impl.user;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.users.UserChangePasswordCommandExecutorImpl;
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
public class UserPasswdCommandImpl extends BaseCommandImpl {

    /**
     * Field-injected by Spring and dereferenced only inside the completer lambda, not when
     * getArgumentCompleters constructs the completer.
     */
    @Autowired
    private UserRepository userRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"user", "passwd"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
            // username completer
            new DynamicConsoleCompleterImpl(() -> {
                // For two users named u1 and u2 the supplier returns [u1, u2]; no wildcard entry
                // is appended, and an empty repository gives an empty list.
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
        return UserChangePasswordCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Change user password.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "[<username>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Help text only for exactly one typed parameter; for any other count the method returns
        // null.
        if (typedParams.size() == 1) {
            return "[<username>] ; Username of user for whom password will be changed.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        permittedRoles.add(UserAdminRole.class);
    }

}
