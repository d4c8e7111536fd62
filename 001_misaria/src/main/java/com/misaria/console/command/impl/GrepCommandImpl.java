/*
 * Declares the "grep" console command, which filters result lines by a regular expression through
 * GrepCommandExecutorImpl. Its argument completer wraps AnythingConsoleCompleterImpl rather than a
 * list of fixed values. Argument help appears only at the one-parameter position. All four roles
 * the file imports are granted it: user admin, admin, operator and viewer.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.AnythingConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.GrepCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.model.roles.impl.UserAdminRole;
import com.misaria.console.internal.model.roles.impl.ViewerRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@ConsoleCommand
public class GrepCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        return new String[] {
                "grep"
        };
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // Collections.singletonList returns an immutable one-element list, so callers cannot add
        // completers to it; a new list is made on each call.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(new AnythingConsoleCompleterImpl()));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return GrepCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Filter results.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // This placeholder matches the one named in getExtraArgumentHelp, so both help texts
        // describe the same argument.
        return "<regexp>";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Help is returned only when the typed list holds exactly one element; an empty list or
        // two or more elements give null.
        if (typedParams.size() == 1) {
            return "<regexp> ; Regular expression to check against lines.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Unlike goto and list, UserAdminRole is included alongside the other three roles.
        permittedRoles.add(UserAdminRole.class);
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
        permittedRoles.add(ViewerRole.class);
    }
}
