/*
 * Prints the microservice selected in the console's current context path. It first checks that the
 * cloud, zone, node and microservice parts of the path are all set, then confirms that the
 * microservice exists in the repository. It takes no arguments and reads only the context and the
 * microservice repository.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

public class MicroserviceCurrentCommandExecutorImpl extends BaseCommandExecutor {

    private MicroserviceRepository microserviceRepository;

    public MicroserviceCurrentCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Any argument is rejected, because the microservice is taken only from the context, never
        // from the command line.
        if (arguments.size() != 0) {
            throw new CommandSyntaxException("No arguments allowed.");
        }
    }

    @Override
    protected int doExecuteCommand() {
        // The four path parts are checked in order, and the first one that is null or empty stops
        // the command with an error naming it.
        String cloudName = getConsoleContext().getContextPath().getCloudName();
        if (cloudName == null || cloudName.isEmpty()) {
            // Cloud is not provided in any way
            getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        String zoneName = getConsoleContext().getContextPath().getZoneName();
        if (zoneName == null || zoneName.isEmpty()) {
            // Zone is not provided in any way
            getConsoleWriter().stdErrPrintln("Cannot determine zone name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        String nodeName = getConsoleContext().getContextPath().getNodeName();
        if (nodeName == null || nodeName.isEmpty()) {
            // Node is not provided in any way
            getConsoleWriter().stdErrPrintln("Cannot determine node name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        String microserviceName = getConsoleContext().getContextPath().getMicroserviceName();
        if (microserviceName == null || microserviceName.isEmpty()) {
            // Microservice is not provided in any way
            getConsoleWriter().stdErrPrintln("Cannot determine microservice name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        Microservice microservice;
        try {
            // The lookup confirms that the context still points at a stored microservice; if it
            // does not, the not-found error is logged and shown instead of a name.
            microservice = microserviceRepository.get(Microservice.id(cloudName, zoneName, nodeName, microserviceName));
        } catch (ObjectNotFoundException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error getting microservice. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // The printed name is the one stored in the repository, combined with the cloud, zone and
        // node names from the context.
        getConsoleWriter().stdOutPrintln("Current microservice: " +
            Microservice.humanReadableId(cloudName, zoneName, nodeName, microservice.getName())
        );


        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
