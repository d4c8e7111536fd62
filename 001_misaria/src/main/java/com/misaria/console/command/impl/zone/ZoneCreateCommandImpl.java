/*
 * Declares "zone create", which takes one free-form name and passes execution to
 * ZoneCreateCommandExecutorImpl. Completion accepts anything in that position, because the zone
 * does not exist yet and no repository can supply the name. Help appears only once one parameter
 * has been typed. Only AdminRole may run it.
 */
package com.misaria.console.command.impl.zone;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.AnythingConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.zone.ZoneCreateCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@ConsoleCommand
public class ZoneCreateCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"zone", "create"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // AnythingConsoleCompleterImpl is used rather than a repository-backed list, because a new
        // zone's name cannot come from existing zones.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(new AnythingConsoleCompleterImpl()));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ZoneCreateCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Create zone with name <name> in the cloud.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "<name>";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // One typed parameter gives the name help; zero, two or more give null.
        if (typedParams.size() == 1)
            return "<name> ; Name for new zone.";
        else
            return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Admin only. Unlike connect and disconnect, this command does not override
        // isChangeModeRequired.
        permittedRoles.add(AdminRole.class);
    }
}
