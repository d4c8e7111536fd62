/*
 * Starts an application's microservices that are neither running nor disabled, using the same
 * base-class hooks as restart, stop and terminate. Selection prints a notice for each skipped
 * microservice on a PrintStreamFunction. The remaining names for a node go to
 * ServerCommandRunner.startMicroservices, and each success is printed through the console writer.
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

public class ApplicationStartCommandExecutorImpl extends BaseApplicationChangeStatusCommandExecutorImpl
{

    /**
     * Sends the start request for one node's selected microservices to the server.
     */
    private ServerCommandRunner serverCommandRunner;

    /**
     * Used only for the "won't be started" notices; success lines go through the console writer
     * instead.
     */
    private PrintStreamFunction printStream;

    public ApplicationStartCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments)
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
        // Selection works by exclusion: DISABLED and RUNNING are reported and skipped. Example: A
        // RUNNING, B STOPPED and C TERMINATED give ["B", "C"] and one notice for A.
        List<String> microservicesNames = new ArrayList<>();
        for (Microservice microservice : microservices) {
            switch (microservice.getStatus()) {
                case DISABLED:
                case RUNNING:
                    printStream.println(
                        "Microservice " + microservice.getHumanReadableId() + " won't be started. ("
                        + microservice.getStatusAsString() + ")");
                    break;
                // The default branch takes every status not listed above, so any such status is
                // sent for starting.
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
        // All selected names for the node travel in one request; the result is returned for the
        // caller to inspect per microservice.
        return serverCommandRunner.startMicroservices(node, microservicesNames);
    }

    @Override
    protected int handleMicroserviceSuccess(String cloudName, String zoneName, Node node,
        MisaRiaCommonOperationOnMicroserviceStatusDetails statusDetails)
    {
        // Builds the cloud/zone/node/name identifier from the status details, not from the local
        // Microservice object, and reports success for it.
        getConsoleWriter().stdOutPrintln(
            Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName())
            + ": microservice started correctly");
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected String getNodeErrorMessageKey()
    {
        // The keys match the restart, stop and terminate variants except for the verb segment
        // "start".
        return "application.start.node.error";
    }

    @Override
    protected String getMicroserviceErrorKey()
    {
        return "application.start.microservice.error";
    }

    @Override
    protected String getMicroserviceErrorWithMessageKey()
    {
        return "application.start.microservice.error_with_message";
    }

    @Override
    protected String getConfirmationQuestion()
    {
        // Uses the inherited applicationName, so the prompt shows the application the base class
        // resolved.
        return "Are you sure you want to start all microservices in application " + applicationName + "?";
    }
}
