/*
 * Declares the command "application destroy", which takes an optional application name and names
 * the destroy executor class as the code that runs it. Name suggestions come from a supplier that
 * reads the application repository each time it runs. That supplier dereferences the injected
 * repository field, so injection must be complete before the completer is used. Only the admin
 * role is added to the permitted set.
 */
package com.misaria.console.command.impl.application;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.application.ApplicationDestroyCommandExecutorImpl;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

@ConsoleCommand
public class ApplicationDestroyCommandImpl extends BaseCommandImpl {
    /**
     * Injected by Spring into a private field and null until then; only the supplier lambda below
     * reads it.
     */
    @Autowired
    private ApplicationRepository applicationRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"application", "destroy"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // One completer position, filled by application names and not by context paths, because
        // this command targets whole applications.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                new DynamicConsoleCompleterImpl(() -> {
                    // The list is rebuilt on each supplier call, so destroyed or newly created
                    // applications are reflected next time; an empty repository yields no
                    // suggestions.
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
        return ApplicationDestroyCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Remove the current or given (<application>) application from the cloud.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Square brackets mark the name as optional; the command description says the current
        // application is used when it is omitted.
        return "[<application>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Help is returned only for exactly one typed parameter. For example, one gives the name
        // help, and two or more give null.
        if (typedParams.size() == 1) {
            return "[<application>] ; Name of application to destroy.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // AdminRole alone is added.
        permittedRoles.add(AdminRole.class);
    }
}
