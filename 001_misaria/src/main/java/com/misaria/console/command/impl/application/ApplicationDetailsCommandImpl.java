/*
 * Declares the command "application details", which takes an optional application name and names
 * the details executor class as the code that runs it. Its single completer position is filled by
 * a supplier that lists the names of every application in the repository. The supplier reads the
 * injected repository field when it runs, so injection must precede any use of the completer.
 * Admin and operator roles are permitted, while viewers, who can list applications, are not added
 * here.
 */
package com.misaria.console.command.impl.application;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.application.ApplicationDetailsCommandExecutorImpl;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

@ConsoleCommand
public class ApplicationDetailsCommandImpl extends BaseCommandImpl {
    /**
     * Set by Spring injection and null until then; it is read only inside the name supplier.
     */
    @Autowired
    private ApplicationRepository applicationRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"application", "details"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // A single position whose suggestions are the current application names.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                new DynamicConsoleCompleterImpl(() -> {
                    // A new list is built on each call, so it always reflects the repository at
                    // that moment; if the repository is empty, the result is an empty list.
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
        return ApplicationDetailsCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Show details of the current or given (<application>) application in the cloud.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // The optional name defaults, per the description, to the current application.
        return "[<application>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Only a list holding exactly one typed parameter gets help text; every other size returns
        // null.
        if (typedParams.size() == 1) {
            return "[<application>] ; Name of application to show details.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // AdminRole and OperatorRole are added; ViewerRole is not.
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
    }
}
