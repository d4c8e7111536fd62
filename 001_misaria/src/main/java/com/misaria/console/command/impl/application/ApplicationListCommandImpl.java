/*
 * Declares the command "application list", which takes no arguments and names the list executor
 * class as the code that runs it. Admin, operator and viewer roles are permitted, the same set as
 * the bare "application" command.
 */
package com.misaria.console.command.impl.application;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.application.ApplicationListCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.model.roles.impl.ViewerRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@ConsoleCommand
public class ApplicationListCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        // A fresh two-word array is returned on each call, so callers cannot alter the stored
        // identity.
        return new String[]{"application", "list"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // The completer has no inner completers because nothing is typed after "application list".
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl());
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ApplicationListCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "List all applications in current cloud.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Null indicates there are no extra arguments to show.
        return null;
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Returns null regardless of what has been typed.
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // These three roles match those of the "application" command; UserAdminRole is not among
        // them.
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
        permittedRoles.add(ViewerRole.class);
    }
}
