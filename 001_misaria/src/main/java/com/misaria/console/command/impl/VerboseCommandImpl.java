/*
 * Declares the console command reached by the single word "verbose". It takes an optional on/off
 * argument offered by a fixed two-value completer and names the verbose executor class as the code
 * that runs it. It adds four roles to the permitted set. The class supplies only metadata through
 * overrides, and the behaviour lives in the executor it names.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.StaticConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.VerboseCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.model.roles.impl.UserAdminRole;
import com.misaria.console.internal.model.roles.impl.ViewerRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@ConsoleCommand
public class VerboseCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        // A fresh array is built on each call, so a caller that modifies the returned array cannot
        // change the command's identifying word.
        return new String[]{"verbose"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // One completer with a single static position that offers exactly "on" and "off"; any
        // other word typed there matches neither suggestion.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(new StaticConsoleCompleterImpl("on", "off")));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return VerboseCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Change verbose mode (on|off) or show current state.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "[on|off]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Help is returned only for a list of exactly one typed parameter. For example, a size of
        // 1 yields the on|off text, while a size of 0 or 2 yields null.
        if (typedParams.size() == 1) {
            return "on|off ; Enable/disable verbose mode.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Four roles are added here, so this command is open to user admins, admins, operators and
        // viewers alike.
        permittedRoles.add(UserAdminRole.class);
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
        permittedRoles.add(ViewerRole.class);
    }
}
