/*
 * Declares the console command "version", which takes no extra arguments and names the version
 * executor class as the code that runs it. It is open to the same four roles as the verbose
 * command. Its description hooks return null where there is nothing to describe.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.VersionCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.model.roles.impl.UserAdminRole;
import com.misaria.console.internal.model.roles.impl.ViewerRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@ConsoleCommand
public class VersionCommandImpl extends BaseCommandImpl {
    @Override
    public String[] getIdentifyingArguments() {
        // A new array on each call keeps the identifying word "version" from being changed through
        // a returned reference.
        return new String[]{"version"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // The completer is built with no inner completers, which matches a command that accepts no
        // extra arguments.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl());
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return VersionCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Display console version.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Null rather than an empty string marks that the command has no extra arguments.
        return null;
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Returns null for every list, including an empty one, because there are no arguments to
        // explain.
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // UserAdminRole, AdminRole, OperatorRole and ViewerRole are all added to the permitted
        // set.
        permittedRoles.add(UserAdminRole.class);
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
        permittedRoles.add(ViewerRole.class);
    }
}
