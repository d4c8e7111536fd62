/*
 * Declares the command "application create", whose one argument is the name for a new application.
 * Only the admin role is permitted, and the create executor class is named as the code that runs
 * it.
 */
package com.misaria.console.command.impl.application;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.AnythingConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.application.ApplicationCreateCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@ConsoleCommand
public class ApplicationCreateCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        // Two identifying words; the first is shared with the other application subcommands.
        return new String[]{"application", "create"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // The argument is a new name, so the completer accepts any input instead of listing
        // existing application names the way the destroy and details commands do.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                new AnythingConsoleCompleterImpl()
        ));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ApplicationCreateCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Create application named <name> in the cloud.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Angle brackets without square brackets show that the name is required here, unlike the
        // optional name of destroy and details.
        return "<name>";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Help appears only when exactly one typed parameter is present; any other count returns
        // null.
        if (typedParams.size() == 1) {
            return "<name> ; Name for new application.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // AdminRole is the sole permitted role.
        permittedRoles.add(AdminRole.class);
    }
}
