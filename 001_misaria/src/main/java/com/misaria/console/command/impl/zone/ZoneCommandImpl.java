/*
 * Registers the console command named by the single word "zone" and hands its work to
 * ZoneCurrentCommandExecutorImpl, which it reports to its base class. It takes no extra arguments.
 * Its completer is therefore empty, and its argument description and help are null. Viewer,
 * operator and admin roles may all run it.
 */
package com.misaria.console.command.impl.zone;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.zone.ZoneCurrentCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.model.roles.impl.ViewerRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@ConsoleCommand
public class ZoneCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        // A one-element array, while every other zone command in this package returns two words
        // that begin with this same "zone".
        return new String[]{"zone"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // Built with no inner completers, since no extra argument positions follow "zone".
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl());
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ZoneCurrentCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Display the current zone.";
    }


    @Override
    public String getExtraArgumentsDescription() {
        // Null, as getExtraArgumentHelp is for any input, because the command takes no extra
        // arguments.
        return null;
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Adds to the set the caller passes in. These three roles match zone list, while connect,
        // create, destroy and disconnect add only AdminRole.
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
        permittedRoles.add(ViewerRole.class);
    }
}
