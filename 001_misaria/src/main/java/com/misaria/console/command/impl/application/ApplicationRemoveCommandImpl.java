/*
 * Declares the command "application remove", which detaches a microservice, named by context path,
 * from the current or a given application. It mirrors "application add": its completer offers
 * context paths for the first argument and repository application names for the second. Execution
 * is handed to the remove executor class, and only the admin role is permitted. Both injected
 * fields are read by getArgumentCompleters, so that method must run after injection.
 */
package com.misaria.console.command.impl.application;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.ContextPathConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.application.ApplicationRemoveCommandExecutorImpl;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

@ConsoleCommand
public class ApplicationRemoveCommandImpl extends BaseCommandImpl {
    /**
     * Handed directly to the context path completer when the completers are built; if it is read
     * before injection, null would be passed.
     */
    @Autowired
    ApplicationContext applicationContext;

    /**
     * Dereferenced inside the name supplier each time it runs, so the repository is consulted at
     * suggestion time rather than when the completers are built.
     */
    @Autowired
    ApplicationRepository applicationRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"application", "remove"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // Completers are listed in argument order: context path first, then the optional
        // application name.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                new ContextPathConsoleCompleterImpl(applicationContext),
                new DynamicConsoleCompleterImpl(() -> {
                    // Each supplier call builds a new list, so names track repository changes; an
                    // empty repository returns an empty list.
                    List<String> applicationNames = new ArrayList<>();
                    for (Application application : applicationRepository.getAll()) {
                        applicationNames.add(application.getName());
                    }
                    return applicationNames;
                })
        ));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ApplicationRemoveCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Remove microservice identified by <microservice_context> from the current or given (<application>) application.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Like the add command, the context path is required and the application name is optional.
        return "<microservice_context> [<application>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // A single typed parameter gives the context path help and two give the application help.
        // Any other count, for example 0 or 3, returns null.
        if (typedParams.size() == 1) {
            return "<microservice_context> ; Relative or absolute context path for microservice.";
        } else if (typedParams.size() == 2) {
            return "<application> ; Name of application from which remove microservice.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Only AdminRole is added, matching the add command that this one reverses.
        permittedRoles.add(AdminRole.class);
    }
}
