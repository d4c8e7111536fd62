/*
 * Stops an application's microservices that are not already disabled, terminated or stopped,
 * through the hooks of BaseApplicationChangeStatusCommandExecutorImpl. For each node the selection
 * step reports skipped microservices on a PrintStreamFunction. The remaining names go to
 * ServerCommandRunner.stopMicroservices in one request, and each success is printed through the
 * console writer.
 */
package com.misaria.console.command.executor.impl.application;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainTransmissionBaseOutTO;
import com.misaria.common.communication.common.status.operation.microservice.details.MisaRiaCommonOperationOnMicroserviceStatusDetails;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.application.base.BaseApplicationChangeStatusCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.ServerCommandRunner;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.impl.util.communication.function.PrintStreamFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

public class ApplicationStopCommandExecutorImpl extends BaseApplicationChangeStatusCommandExecutorImpl
{

    /**
     * Sends the stop request for one node's selected microservices to the server.
     */
    private ServerCommandRunner serverCommandRunner;

    /**
     * Used only for the "won't be stopped" notices; success lines go through the console writer.
     */
    private PrintStreamFunction printStream;

    public ApplicationStopCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments)
        throws CommandSyntaxException
    {
        super(componentContainer, arguments);

        serverCommandRunner = componentContainer.getBean(ServerCommandRunner.class);
        printStream = componentContainer.getBean(PrintStreamFunction.class);
    }

    @Override
    protected List<String> getMicroservicesNamesForChange(String cloudName, String zoneName, Node node,
        SortedSet<Microservice> microservices)
    {
        List<String> microservicesNames = new ArrayList<>();
        // DISABLED, TERMINATED and STOPPED microservices are reported and skipped, and all others,
        // RUNNING included, are selected. Example: A RUNNING, B STOPPED gives ["A"] and one notice
        // for B.
        for (Microservice microservice : microservices) {
            switch (microservice.getStatus()) {
                case DISABLED:
                case TERMINATED:
                case STOPPED:
                    printStream.println(
                        "Microservice " + microservice.getHumanReadableId() + " won't be stopped. ("
                        + microservice.getStatusAsString() + ")");
                    break;
                // The default branch covers every status not listed, so those are sent for
                // stopping.
                default:
                    microservicesNames.add(microservice.getName());
            }
        }
        return microservicesNames;
    }

    @Override
    protected MisaRiaMainTransmissionBaseOutTO updateMicroservices(Node node, List<String> microservicesNames)
        throws ServerCommandRunnerException
    {
        // A plain stop request, as opposed to the forced variant used by the terminate command.
        return serverCommandRunner.stopMicroservices(node, microservicesNames);
    }

    @Override
    protected int handleMicroserviceSuccess(String cloudName, String zoneName, Node node,
        MisaRiaCommonOperationOnMicroserviceStatusDetails statusDetails)
    {
        // The identifier comes from cloud, zone, node name and the status details' name, followed
        // by the stop success text.
        getConsoleWriter().stdOutPrintln(
            Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName())
            + ": microservice stopped correctly");
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected String getNodeErrorMessageKey()
    {
        // The keys follow the same pattern as the other application commands, with "stop" as the
        // verb segment.
        return "application.stop.node.error";
    }

    @Override
    protected String getMicroserviceErrorKey()
    {
        return "application.stop.microservice.error";
    }

    @Override
    protected String getMicroserviceErrorWithMessageKey()
    {
        return "application.stop.microservice.error_with_message";
    }

    @Override
    protected String getConfirmationQuestion()
    {
        // applicationName is the inherited field, so the prompt names the application chosen by
        // the base class.
        return "Are you sure you want to stop all microservices in application " + applicationName + "?";
    }
}
