/*
 * Lists the applications of the cloud in the current context path, one table row each with the
 * application name and the number of microservice ids it holds. The command takes no arguments and
 * fails only when no cloud can be determined from the context. Otherwise it prints through
 * DataPrinter, which receives the console context.
 */
package com.misaria.console.command.executor.impl.application;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.impl.Cloud;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;
import com.misaria.console.printer.DataPrinter;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

public class ApplicationListCommandExecutorImpl extends BaseCommandExecutor {
    private ApplicationRepository applicationRepository;

    public ApplicationListCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);

        this.applicationRepository = componentContainer.getBean(ApplicationRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Any argument is a syntax error; the cloud always comes from the context.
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

        // get applications of cloud
        List<Application> applications = applicationRepository.getByCloudId(Cloud.id(cloudName));

        // print
        DataPrinter dataPrinter = new DataPrinter(getConsoleContext());
        dataPrinter.setHeaders("Application", "#Microservices");
        for (Application application : applications) {
            // The count is the size of the stored id list, taken without loading any microservice,
            // so it reflects ids recorded on the application.
            dataPrinter.addDataRow(application.getName(), Integer.toString(application.getMicroservicesIds().size()));
        }
        for (String line : dataPrinter.toLines()) {
            getConsoleWriter().stdOutPrintln(line);
        }

        // complete
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
