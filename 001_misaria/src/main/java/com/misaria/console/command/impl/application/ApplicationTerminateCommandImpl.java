/*
 * Defines the "application terminate" console command, with one optional argument naming an
 * application. Its completer reads every application name from the repository each time
 * suggestions are built, and its help text covers only that argument. Terminating is done by the
 * executor class it returns, so this class itself keeps no state besides the injected repository.
 * Only admin and operator roles are placed in the permitted set.
 */
package com.misaria.console.command.impl.application;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.application.ApplicationTerminateCommandExecutorImpl;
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
public class ApplicationTerminateCommandImpl extends BaseCommandImpl {

    /**
     * Spring injects this field. The completion lambda is its only reader, so injection must come
     * before completion.
     */
    @Autowired
    private ApplicationRepository applicationRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"application", "terminate"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // Builds an immutable single-element list of completers, one for the optional application
        // name.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(new DynamicConsoleCompleterImpl(() -> {
            List<String> names = new ArrayList<>();

            // Re-queries getAll on each lambda run. No stored applications gives no suggestions.
            for (Application application : applicationRepository.getAll()) {
                names.add(application.getName());
            }

            return names;
        })));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ApplicationTerminateCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Terminate all microservices in the current or given (<application>) application in the cloud.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "[<application>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Help is given for exactly one typed parameter. Every other size returns null.
        if (typedParams.size() == 1) {
            return "[<application>] ; Name of application to terminate.";
        }

        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Only admin and operator are granted here, and viewer is left out. Duplicate adds are
        // absorbed by the Set.
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
    }

}
