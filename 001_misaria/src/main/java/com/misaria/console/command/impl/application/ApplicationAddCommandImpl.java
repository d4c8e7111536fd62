/*
 * Declares the two-word command "application add", which attaches a microservice, named by context
 * path, to the current or a given application. Its completer offers context paths for the first
 * argument and application names, read from the repository when the supplier runs, for the second.
 * Execution is handed to the add executor class, and only the admin role is permitted. Both
 * injected fields must be set before getArgumentCompleters is called, because that method reads
 * them.
 */
package com.misaria.console.command.impl.application;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.ContextPathConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.application.ApplicationAddCommandExecutorImpl;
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
public class ApplicationAddCommandImpl extends BaseCommandImpl {
    /**
     * Passed directly into the context path completer, so its value is taken at the moment the
     * completers are built; before injection it would still be null.
     */
    @Autowired
    ApplicationContext applicationContext;

    /**
     * Read inside the name supplier each time that supplier runs, not when the completers are
     * built.
     */
    @Autowired
    ApplicationRepository applicationRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"application", "add"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // Inner completers follow argument order: the context path completer serves
        // "<microservice_context>" and the name supplier serves the optional "<application>".
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                new ContextPathConsoleCompleterImpl(applicationContext),
                new DynamicConsoleCompleterImpl(() -> {
                    // A new list is built on every supplier call, so repository changes show up in
                    // later suggestions; an empty repository gives an empty list.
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
        return ApplicationAddCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Add the microservice identified by <microservice_context> to the current or given (<application>) application.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "<microservice_context> [<application>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // One typed parameter yields the context path help and two yield the application help. Any
        // other count, such as 0 or 3, yields null.
        if (typedParams.size() == 1) {
            return "<microservice_context> ; Relative or absolute context path for microservice.";
        } else if (typedParams.size() == 2) {
            return "<application> ; Name of application to which add microservice.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // AdminRole is the only entry; no operator or viewer role is added for this command.
        permittedRoles.add(AdminRole.class);
    }
}
