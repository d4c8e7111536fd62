/*
 * Defines the "application start" console command, which carries an optional application name. It
 * completes that argument from the application repository, describes the command, and admits only
 * admin and operator roles. Starting the microservices is left to the executor class it returns,
 * so this class keeps no state beyond the injected repository. Because the repository is queried
 * inside the lambda, suggestions follow the applications stored at completion time.
 */
package com.misaria.console.command.impl.application;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.application.ApplicationStartCommandExecutorImpl;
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
public class ApplicationStartCommandImpl extends BaseCommandImpl {

    /**
     * Spring injects this field, and only the completion lambda uses it. It must be set before the
     * first completion request.
     */
    @Autowired
    private ApplicationRepository applicationRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"application", "start"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // singletonList gives an immutable list with one completer, for the single optional
        // argument.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(new DynamicConsoleCompleterImpl(() -> {
            List<String> names = new ArrayList<>();

            // Names are collected fresh from getAll on every call of the lambda. No applications
            // means no suggestions.
            for (Application application : applicationRepository.getAll()) {
                names.add(application.getName());
            }

            return names;
        })));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ApplicationStartCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Start all microservices in the current or given (<application>) application in the cloud.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "[<application>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // The help line appears only for exactly one typed parameter. Any other count yields null.
        if (typedParams.size() == 1) {
            return "[<application>] ; Name of application to start.";
        }

        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Admin and operator are the only roles granted. Adding the same class twice has no
        // effect, since the target is a Set.
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
    }
}
