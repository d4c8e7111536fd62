/*
 * Force-stops an application's microservices through the hooks of
 * BaseApplicationChangeStatusCommandExecutorImpl. It skips the same statuses as the stop command:
 * disabled, terminated and stopped. Skipped ones are announced on a PrintStreamFunction, and the
 * rest of each node's names go to ServerCommandRunner.stopForceMicroservices. Each success
 * reported by the server is printed through the console writer.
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

public class ApplicationTerminateCommandExecutorImpl extends BaseApplicationChangeStatusCommandExecutorImpl
{

    /**
     * Sends the forced-stop request for one node's selected microservices to the server.
     */
    private ServerCommandRunner serverCommandRunner;

    /**
     * Used only for the "won't be terminated" notices; success lines go through the console
     * writer.
     */
    private PrintStreamFunction printStream;

    public ApplicationTerminateCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments)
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
        // The filter matches the stop command: DISABLED, TERMINATED and STOPPED are skipped with a
        // notice, and every other status is selected. Example: A RUNNING, B DISABLED gives ["A"]
        // and one notice for B.
        for (Microservice microservice : microservices) {
            switch (microservice.getStatus()) {
                case DISABLED:
                case TERMINATED:
                case STOPPED:
                    printStream.println(
                        "Microservice " + microservice.getHumanReadableId() + " won't be terminated. ("
                        + microservice.getStatusAsString() + ")");
                    break;
                // The default branch selects every status not named above.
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
        // Terminate differs from stop only here, by calling the forced variant with the same node
        // and names.
        return serverCommandRunner.stopForceMicroservices(node, microservicesNames);
    }

    @Override
    protected int handleMicroserviceSuccess(String cloudName, String zoneName, Node node,
        MisaRiaCommonOperationOnMicroserviceStatusDetails statusDetails)
    {
        // The identifier combines cloud, zone, node name and the status details' name, followed by
        // the termination success text.
        getConsoleWriter().stdOutPrintln(
            Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName())
            + ": microservice terminated correctly");
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected String getNodeErrorMessageKey()
    {
        // The keys use "terminate" as the verb segment, mirroring the start, stop and restart
        // keys.
        return "application.terminate.node.error";
    }

    @Override
    protected String getMicroserviceErrorKey()
    {
        return "application.terminate.microservice.error";
    }

    @Override
    protected String getMicroserviceErrorWithMessageKey()
    {
        return "application.terminate.microservice.error_with_message";
    }

    @Override
    protected String getConfirmationQuestion()
    {
        // The inherited applicationName is placed in the prompt, so the user sees which
        // application will have its microservices terminated.
        return "Are you sure you want to terminate all microservices in application " + applicationName + "?";
    }
}
