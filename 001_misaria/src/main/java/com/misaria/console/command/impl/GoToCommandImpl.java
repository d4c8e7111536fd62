/*
 * Declares the "goto" console command, which moves to a relative or absolute context path through
 * GoToCommandExecutorImpl. It holds the Spring ApplicationContext and hands it to a
 * ContextPathConsoleCompleterImpl, so the single argument can be completed from context paths.
 * Argument help is returned only at the one-parameter position. Admin, operator and viewer roles
 * are granted it.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.ContextPathConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.GoToCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.model.roles.impl.ViewerRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

@ConsoleCommand
public class GoToCommandImpl extends BaseCommandImpl {

    /**
     * Filled by Spring field injection after construction; getArgumentCompleters reads it, so that
     * method must run only after injection, or the path completer is built with null.
     */
    @Autowired
    private ApplicationContext applicationContext;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[] {
                "goto"
        };
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // A new completer chain is built on each call, wrapping the path completer around the
        // injected context.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(new ContextPathConsoleCompleterImpl(applicationContext)));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return GoToCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Change the context to specific relative or absolute <context_path>.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "<context_path>";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // A typed list of size 1 returns the path help; size 0, 2 or more returns null.
        if (typedParams.size() == 1) {
            return "<context_path> ; Relative or absolute context path for object.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // UserAdminRole is not added here, although grep, interactive and passwd grant it.
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
        permittedRoles.add(ViewerRole.class);
    }
}
