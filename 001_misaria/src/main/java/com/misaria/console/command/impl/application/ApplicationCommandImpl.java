/*
 * Declares the single-word command "application", which takes no extra arguments and hands
 * execution to the executor for the current application. Admin, operator and viewer roles are
 * added to the permitted set, but the user-admin role is not.
 */
package com.misaria.console.command.impl.application;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.application.ApplicationCurrentCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.model.roles.impl.ViewerRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@ConsoleCommand
public class ApplicationCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        // This single word is also the first word of the two-word application subcommands such as
        // "application add" and "application list".
        return new String[]{"application"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // No inner completers are supplied, because nothing follows the command word.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl());
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ApplicationCurrentCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Display the current application.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Null marks that no extra arguments exist to describe.
        return null;
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Returns null for any typed parameters, since the command defines no arguments.
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Three roles are added here; UserAdminRole, which the verbose and version commands
        // permit, is left out.
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
        permittedRoles.add(ViewerRole.class);
    }
}
