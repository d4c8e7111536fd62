/*
 * Terminates microservices on a node by supplying the terminate-specific steps to the inherited
 * status-change executor. Names to act on are read from the microservice repository with inactive
 * ones filtered out, and the server command runner sends a forced stop for them. Each success is
 * printed and recorded in the repository as TERMINATED. The other overrides return
 * microservice.terminate message keys and a confirmation question for wildcard targets.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainTransmissionBaseOutTO;
import com.misaria.common.communication.common.status.operation.microservice.details.MisaRiaCommonOperationOnMicroserviceStatusDetails;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.microservice.base.BaseMicroserviceChangeStatusCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.ServerCommandRunner;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.status.MicroserviceStatus;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.impl.util.communication.function.PrintStreamFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of command executor for microservice terminate command.
 */
public class MicroserviceTerminateCommandExecutorImpl extends BaseMicroserviceChangeStatusCommandExecutorImpl {

    private MicroserviceRepository microserviceRepository;
    private ServerCommandRunner serverCommandRunner;
    private PrintStreamFunction printStream;

    public MicroserviceTerminateCommandExecutorImpl(ComponentContainer componentContainer,
            List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
        serverCommandRunner = componentContainer.getBean(ServerCommandRunner.class);
        printStream = componentContainer.getBean(PrintStreamFunction.class);
    }

    @Override
    protected List<String> getMicroservicesNamesForChange(String cloudName, String zoneName, Node node) {
        // Builds the list from repository microservices on this node matching the typed
        // microserviceName. A match whose status is DISABLED, STOPPED or TERMINATED is announced
        // as not terminated and excluded, and any other status is kept. For example, three matches
        // with one already terminated yield two names. The list can end up empty.
        List<String> microservices = new ArrayList<>();
        try {
            for (Microservice microservice : microserviceRepository.getByTypedName(cloudName, zoneName,
                    node.getName(), microserviceName)) {
                switch (microservice.getStatus()) {
                    case DISABLED:
                    case STOPPED:
                    case TERMINATED:
                        printStream.println("Microservice " + microservice.getHumanReadableId()
                                + " won't be terminated. (" + microservice.getStatusAsString() + ")");
                        break;
                    default:
                        microservices.add(microservice.getName());
                }
            }
        } catch (ObjectNotFoundException e) {
            // With no repository match, the typed name alone is returned as a one-element list, so
            // the request still carries that name instead of nothing.
            return Collections.singletonList(microserviceName);
        }
        return microservices;
    }

    @Override
    protected MisaRiaMainTransmissionBaseOutTO updateMicroservices(Node node, List<String> microservicesNames)
            throws ServerCommandRunnerException {
        // Uses the forced stop of the server command runner, which is what distinguishes terminate
        // from the stop command, and returns its response as is.
        return serverCommandRunner.stopForceMicroservices(node, microservicesNames);
    }

    @Override
    protected int handleMicroserviceSuccess(String cloudName, String zoneName, Node node,
            MisaRiaCommonOperationOnMicroserviceStatusDetails statusDetails) {
        // Success is announced first and the repository is updated afterwards. A missing entry or
        // a serializer failure is logged and reported, and it turns the result into
        // EXECUTION_ERROR even though the remote terminate succeeded. The status written is
        // TERMINATED, on the id built from cloud, zone, node and the reported name.
        getConsoleWriter().stdOutPrintln(Microservice.humanReadableId(cloudName, zoneName, node.getName(),
                statusDetails.getName()) + ": microservice terminated correctly");

        try {
            microserviceRepository.modify(Microservice.id(cloudName, zoneName, node.getName(),
                    statusDetails.getName()), m -> m.setStatus(MicroserviceStatus.TERMINATED));
        } catch (ObjectNotFoundException | RepositorySerializerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error while updating microservice. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected String getNodeErrorMessageKey() {
        // Node-level failure key. The next two are the microservice failure keys without and with
        // a message, all under microservice.terminate.
        return "microservice.terminate.node.error";
    }

    @Override
    protected String getMicroserviceErrorKey() {
        return "microservice.terminate.microservice.error";
    }

    @Override
    protected String getMicroserviceErrorWithMessageKey() {
        return "microservice.terminate.microservice.error_with_message";
    }

    @Override
    protected String getConfirmationQuestion() {
        // Asks for confirmation only for wildcard targets. Node "*" gives an all-nodes question,
        // with either all microservices or the named one. A named node with microservice "*" asks
        // about all microservices on that node. Both names concrete returns null.
        if (nodeName.equals("*")) {
            if (microserviceName.equals("*")) {
                return "Are you sure you want to terminate all microservices on all nodes?";
            } else {
                return "Are you sure you want to terminate microservice " + microserviceName + " on all nodes?";
            }
        } else {
            if (microserviceName.equals("*")) {
                return "Are you sure you want to terminate all microservices on node " + nodeName + "?";
            }
        }
        return null;
    }
}
