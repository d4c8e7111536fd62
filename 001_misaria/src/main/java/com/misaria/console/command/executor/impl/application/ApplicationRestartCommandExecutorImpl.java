/*
 * Restarts the running microservices of an application by filling in the hooks of
 * BaseApplicationChangeStatusCommandExecutorImpl. The overrides pick which microservices on a
 * given node to change and send them to the server through
 * ServerCommandRunner.restartMicroservices. They also print a success line per microservice and
 * supply the error message keys and the confirmation prompt. Cloud, zone and node arrive as
 * parameters, so these methods work on one node at a time.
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
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.impl.util.communication.function.PrintStreamFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

public class ApplicationRestartCommandExecutorImpl extends BaseApplicationChangeStatusCommandExecutorImpl
{
    private MicroserviceRepository microserviceRepository;

    private ZoneRepository zoneRepository;

    /**
     * Client that sends the restart request for a node's selected microservices to the server.
     */
    private ServerCommandRunner serverCommandRunner;

    private PrintStreamFunction printStream;

    public ApplicationRestartCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments)
        throws CommandSyntaxException
    {
        super(componentContainer, arguments);

        microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
        zoneRepository = componentContainer.getBean(ZoneRepository.class);
        serverCommandRunner = componentContainer.getBean(ServerCommandRunner.class);
        printStream = componentContainer.getBean(PrintStreamFunction.class);
    }

    @Override
    protected List<String> getMicroservicesNamesForChange(String cloudName, String zoneName, Node node,
        SortedSet<Microservice> microservices)
    {
        // Only RUNNING microservices are selected, and every other status is skipped with no
        // notice, unlike start, stop and terminate, which print a "won't be" line. Example: a node
        // with A RUNNING and B STOPPED yields ["A"].
        List<String> microservicesNames = new ArrayList<>();
        for (Microservice microservice : microservices) {
            switch (microservice.getStatus()) {
                case RUNNING:
                    microservicesNames.add(microservice.getName());
                    break;
                default:
            }
        }
        return microservicesNames;
    }

    @Override
    protected MisaRiaMainTransmissionBaseOutTO updateMicroservices(Node node, List<String> microservicesNames)
        throws ServerCommandRunnerException
    {
        // One request per node carries all the selected names; the returned transmission object
        // goes back to the caller, which processes the per-microservice results.
        return serverCommandRunner.restartMicroservices(node, microservicesNames);
    }

    @Override
    protected int handleMicroserviceSuccess(String cloudName, String zoneName, Node node,
        MisaRiaCommonOperationOnMicroserviceStatusDetails statusDetails)
    {
        // The identifier combines cloud, zone, node name and the name reported in the server's
        // status details, followed by the restart success text.
        getConsoleWriter().stdOutPrintln(
            Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName())
            + ": microservice restarted correctly");
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected String getNodeErrorMessageKey()
    {
        // These three keys differ from the start, stop and terminate variants only in the verb
        // segment "restart".
        return "application.restart.node.error";
    }

    @Override
    protected String getMicroserviceErrorKey()
    {
        return "application.restart.microservice.error";
    }

    @Override
    protected String getMicroserviceErrorWithMessageKey()
    {
        return "application.restart.microservice.error_with_message";
    }

    @Override
    protected String getConfirmationQuestion()
    {
        // applicationName is inherited from the base class, so the prompt names whichever
        // application was resolved there.
        return "Are you sure you want to restart all microservices in application " + applicationName + "?";
    }
}
