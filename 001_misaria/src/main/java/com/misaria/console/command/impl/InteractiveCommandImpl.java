/*
 * Declares the "interactive" console command, which turns interactive mode on or off, or shows its
 * current state, through InteractiveCommandExecutorImpl. The bracketed "[on|off]" description
 * marks the one argument as optional. Its completer offers only the two fixed words "on" and
 * "off", and help for the argument is returned only at the one-parameter position. Every role the
 * file imports may run it.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.StaticConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.InteractiveCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.model.roles.impl.UserAdminRole;
import com.misaria.console.internal.model.roles.impl.ViewerRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@ConsoleCommand
public class InteractiveCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        return new String[] {
                "interactive"
        };
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // StaticConsoleCompleterImpl receives exactly the two words the help strings list; adding
        // a mode value means changing this call and both help strings together.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(new StaticConsoleCompleterImpl("on", "off")));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return InteractiveCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Change interactive mode (on|off) or show current state.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Square brackets mark the argument as optional, matching the description that a bare call
        // shows the current state.
        return "[on|off]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // A typed list of size 1 returns the on|off help; any other size, including an empty list,
        // returns null.
        if (typedParams.size() == 1) {
            return "on|off ; Enable/disable interactive mode.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // The same four roles are granted as for grep and passwd.
        permittedRoles.add(UserAdminRole.class);
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
        permittedRoles.add(ViewerRole.class);
    }
}
