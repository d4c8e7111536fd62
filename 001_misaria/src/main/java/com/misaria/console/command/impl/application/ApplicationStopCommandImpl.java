/*
 * Defines the "application stop" console command, whose single optional argument names an
 * application. Completion of that argument lists every application name from the repository, read
 * when the lambda runs. Stopping is carried out by the executor class it returns, so this class
 * only supplies identity, completion, help text and permitted roles. Admin and operator roles are
 * permitted; viewer is not.
 */
package com.misaria.console.command.impl.application;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.application.ApplicationStopCommandExecutorImpl;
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
public class ApplicationStopCommandImpl extends BaseCommandImpl {

    /**
     * Spring injects this field, which the completion lambda alone reads. It must be present
     * before completion is requested.
     */
    @Autowired
    private ApplicationRepository applicationRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"application", "stop"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // The returned list is immutable and holds one completer, matching the one optional
        // argument.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(new DynamicConsoleCompleterImpl(() -> {
            List<String> names = new ArrayList<>();

            // Each run of the lambda re-reads the repository. An empty repository gives an empty
            // list.
            for (Application application : applicationRepository.getAll()) {
                names.add(application.getName());
            }

            return names;
        })));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ApplicationStopCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Stop all microservices in the current or given (<application>) application in the cloud.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "[<application>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Returns help only when typedParams.size() is 1. With 0 or 2 entries the result is null.
        if (typedParams.size() == 1) {
            return "[<application>] ; Name of application to stop.";
        }

        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Exactly two roles are added. Because the set holds classes, repeated adds change
        // nothing.
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
    }

}
