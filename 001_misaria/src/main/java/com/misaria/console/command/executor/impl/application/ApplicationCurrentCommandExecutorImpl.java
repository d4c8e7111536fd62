/*
 * Prints the name of the application the current context path points at. The command takes no
 * arguments, and both the cloud and application names come from the console context. The
 * application is loaded from the repository before printing, so a name in the context with no
 * stored application is reported as an error rather than printed.
 */
package com.misaria.console.command.executor.impl.application;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

public class ApplicationCurrentCommandExecutorImpl extends BaseCommandExecutor {
    private ApplicationRepository applicationRepository;

    public ApplicationCurrentCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);

        this.applicationRepository = componentContainer.getBean(ApplicationRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Any argument is a syntax error, because the application is always taken from the
        // context.
        if (arguments.size() != 0) throw new CommandSyntaxException("No arguments allowed.");
    }

    @Override
    protected int doExecuteCommand() {
        // determine cloud name
        String cloudName = getConsoleContext().getContextPath().getCloudName();
        if (cloudName == null || cloudName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // determine application name
        String applicationName = getConsoleContext().getContextPath().getApplicationName();
        // A missing or empty application name in the context path ends the command before any
        // repository access.
        if (applicationName == null || applicationName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine application name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // get application
        Application application;
        try {
            // The lookup confirms the application is stored under the current cloud; the printed
            // name comes from the stored object, not from the context path.
            application = applicationRepository.get(Application.id(cloudName, applicationName));
        } catch (ObjectNotFoundException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error getting application. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // print
        getConsoleWriter().stdOutPrintln("Current application: " + application.getName());

        // complete
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
