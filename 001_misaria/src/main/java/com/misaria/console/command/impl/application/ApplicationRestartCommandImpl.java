/*
 * Defines the "application restart" console command. It gives the words that select the command,
 * offers application names to complete its one optional argument, supplies help text, and admits
 * only the admin and operator roles. The restart itself is done by the executor class it returns,
 * so this class only describes the command and keeps no per-run state. The repository is read only
 * inside the completion lambda, so the names offered are the applications present when completion
 * runs, not when the command was built.
 */
package com.misaria.console.command.impl.application;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.application.ApplicationRestartCommandExecutorImpl;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

@ConsoleCommand
public class ApplicationRestartCommandImpl extends BaseCommandImpl {

    /**
     * Spring injects this field. Only the completion lambda reads it, so injection must finish
     * before completion is first asked for.
     */
    @Autowired private ApplicationRepository applicationRepository;

    @Override
    public String[] getIdentifyingArguments() {
        // Both words, in this order, identify the command.
        return new String[]{"application", "restart"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // Arrays.asList with a single element gives a fixed-size list. It holds one completer, for
        // the optional application argument.
        return Arrays.asList(
                new ArgumentsConsoleCompleterImpl(new DynamicConsoleCompleterImpl(() -> {
                    List<String> names = new ArrayList<>();

                    // getAll is called each time the lambda runs, so names can change between
                    // completions. An empty repository yields an empty suggestion list.
                    for (Application application : applicationRepository.getAll()) {
                        names.add(application.getName());
                    }

                    return names;
                }))
        );
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ApplicationRestartCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Restart the current or given (<application>) application from the cloud.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "[<application>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Help text is returned only when typedParams has exactly one entry. With zero or two
        // entries the method returns null.
        if (typedParams.size() == 1) {
            return "[<application>] ; Name of application to restart.";
        }

        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Only these two roles go into the set. The viewer role is not added here.
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
    }

}
