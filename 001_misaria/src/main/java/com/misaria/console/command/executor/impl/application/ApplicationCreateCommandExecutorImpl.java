/*
 * Creates a new, empty application in the cloud of the current context path and stores it in the
 * application repository. processArguments takes the application name as the only argument.
 * doExecuteCommand checks that the cloud and name are known, builds the Application tied to that
 * cloud's id and adds it, reporting any repository error on standard error with EXECUTION_ERROR.
 */
package com.misaria.console.command.executor.impl.application;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.impl.Cloud;
import com.misaria.console.internal.repository.exception.ObjectAlreadyAddedException;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

public class ApplicationCreateCommandExecutorImpl extends BaseCommandExecutor {
    private ApplicationRepository applicationRepository;

    private String applicationName;

    public ApplicationCreateCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);

        this.applicationRepository = componentContainer.getBean(ApplicationRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Exactly one argument is accepted; zero arguments and two or more are both rejected here.
        if (arguments.size() != 1) throw new CommandSyntaxException("At least one argument required.");

        this.applicationName = arguments.get(0);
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
        if (applicationName == null || applicationName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine application name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // create application
        Application application = new Application(applicationName, Cloud.id(cloudName));

        // add application to repository
        try {
            // An application the repository already holds, or a failure to persist it, comes back
            // as one of the caught exceptions, and then nothing is printed to standard output.
            applicationRepository.add(application);
        } catch (ObjectAlreadyAddedException | RepositorySerializerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error while adding application. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        getConsoleWriter().stdOutPrintln("Application created: "+application.getName());

        // complete
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
