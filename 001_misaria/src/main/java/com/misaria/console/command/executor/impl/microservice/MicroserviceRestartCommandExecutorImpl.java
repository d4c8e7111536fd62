/*
 * Restarts microservices on nodes by supplying the hooks of a change-status executor: the names to
 * send, the server call that restarts them, the handling of each success, the translation keys for
 * errors and the confirmation question. Names come from the repository and are filtered by status.
 * The restart goes through ServerCommandRunner.restartMicroservices, and each success is printed
 * and stored in the repository as RUNNING.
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
 * Implementation of microservice restart command executor.
 */
public class MicroserviceRestartCommandExecutorImpl extends BaseMicroserviceChangeStatusCommandExecutorImpl {

    /**
     * The repository supplies the candidates and records the new status, the runner performs the
     * restart, and printStream carries the skip notices.
     */
    private MicroserviceRepository microserviceRepository;
    private ServerCommandRunner serverCommandRunner;
    private PrintStreamFunction printStream;

    public MicroserviceRestartCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);

        this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
        this.serverCommandRunner = componentContainer.getBean(ServerCommandRunner.class);
        this.printStream = componentContainer.getBean(PrintStreamFunction.class);
    }

    @Override
    protected List<String> getMicroservicesNamesForChange(String cloudName, String zoneName, Node node) {
        List<String> microservices = new ArrayList<>();
        try {
            // Only microservices whose status is not DISABLED, STOPPED or TERMINATED, RUNNING for
            // example, are returned; each skipped one gets a notice naming its status, and if all
            // are skipped the list is empty.
            for (Microservice microservice : this.microserviceRepository.getByTypedName(cloudName, zoneName, node.getName(), this.microserviceName)) {
                switch (microservice.getStatus()) {
                    case DISABLED:
                    case STOPPED:
                    case TERMINATED:
                        printStream.println("Microservice " + microservice.getHumanReadableId() + " won't be restarted. (" + microservice.getStatusAsString() + ")");
                        break;
                    default:
                        microservices.add(microservice.getName());
                }
            }
        } catch (ObjectNotFoundException e) {
            // When the lookup finds nothing, the requested name, even "*", is returned as the only
            // entry, so it is still passed to updateMicroservices rather than dropped.
            return Collections.singletonList(this.microserviceName);
        }
        return microservices;
    }

    @Override
    protected MisaRiaMainTransmissionBaseOutTO updateMicroservices(Node node, List<String> microservicesNames) throws ServerCommandRunnerException {
        // The runner's response object is returned unchanged.
        return this.serverCommandRunner.restartMicroservices(node, microservicesNames);
    }

    @Override
    protected int handleMicroserviceSuccess(String cloudName, String zoneName, Node node, MisaRiaCommonOperationOnMicroserviceStatusDetails statusDetails) {
        // The name comes from the status details, so the message and the update both target the
        // microservice named in the response.
        getConsoleWriter().stdOutPrintln(Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName()) + ": microservice restarted correctly");

        try {
            // The stored status is set to RUNNING; a missing entry or a serializer failure is
            // logged and reported, and EXECUTION_ERROR is returned for this microservice.
            this.microserviceRepository.modify(Microservice.id(cloudName, zoneName, node.getName(), statusDetails.getName()), m -> m.setStatus(MicroserviceStatus.RUNNING));
        } catch (ObjectNotFoundException | RepositorySerializerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error while updating microservice. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected String getNodeErrorMessageKey() {
        // Translation key for node-level restart errors; the two keys below cover microservice
        // errors without and with a message.
        return "microservice.restart.node.error";
    }

    @Override
    protected String getMicroserviceErrorKey() {
        return "microservice.restart.microservice.error";
    }

    @Override
    protected String getMicroserviceErrorWithMessageKey() {
        return "microservice.restart.microservice.error_with_message";
    }

    @Override
    protected String getConfirmationQuestion() {
        // A question is returned only when a name is "*"; two concrete names give null, so no
        // prompt is shown, and node "node1" with microservice "*" asks about restarting all
        // microservices on node1.
        if (this.nodeName.equals("*")) {
            if (this.microserviceName.equals("*")) {
                return "Are you sure you want to restart all microservices on all nodes?";
            } else {
                return "Are you sure you want to restart microservice " + this.microserviceName + " on all nodes?";
            }
        } else if (this.microserviceName.equals("*")) {
            return "Are you sure you want to restart all microservices on node " + this.nodeName + "?";
        }
        return null;
    }
}
