/*
 * Destroys microservices on nodes. It selects the stored microservices matching the typed name,
 * skips those that are running or disabled, asks the node's server to remove the rest, and then
 * cleans up local state for each one reported removed. The selection, the remote call, success
 * handling, confirmation text and error keys are hooks the base class calls, and nodeName and
 * microserviceName come from that base class. After a successful removal the microservice leaves
 * the repository and every application that lists it, and the console context is moved out of it.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainTransmissionBaseOutTO;
import com.misaria.common.communication.common.status.operation.microservice.details.MisaRiaCommonOperationOnMicroserviceStatusDetails;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.microservice.base.BaseMicroserviceChangeStatusCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.ServerCommandRunner;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.exception.ContextPathException;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.impl.ContextPath;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.ContextUtil;
import com.misaria.impl.util.communication.function.PrintStreamFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MicroserviceDestroyCommandExecutorImpl extends BaseMicroserviceChangeStatusCommandExecutorImpl {

    private MicroserviceRepository microserviceRepository;
    private ApplicationRepository applicationRepository;
    private ServerCommandRunner serverCommandRunner;
    private PrintStreamFunction printStream;

    public MicroserviceDestroyCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
        this.applicationRepository = componentContainer.getBean(ApplicationRepository.class);
        this.serverCommandRunner = componentContainer.getBean(ServerCommandRunner.class);
        this.printStream = componentContainer.getBean(PrintStreamFunction.class);
    }

    @Override
    protected List<String> getMicroservicesNamesForChange(String cloudName, String zoneName, Node node) {
        List<String> microservices = new ArrayList<>();

        try {
            // getByTypedName may return several microservices on this node for one typed name, and
            // each is judged by its own status.
            for (Microservice microservice : microserviceRepository.getByTypedName(cloudName, zoneName, node.getName(), microserviceName)) {
                // RUNNING and DISABLED microservices are kept and only reported; a microservice
                // with any other status is queued for removal.
                switch (microservice.getStatus()) {
                    case DISABLED:
                    case RUNNING:
                        printStream.println("Microservice " + microservice.getHumanReadableId() + " won't be destroyed. (" + microservice.getStatusAsString() + ")");
                        break;
                    default:
                        microservices.add(microservice.getName());
                }
            }
        } catch (ObjectNotFoundException e) {
            // When nothing matches in the repository, the typed name is still returned as the
            // single name, so the removal request is made for it anyway.
            return Collections.singletonList(microserviceName);
        }

        return microservices;
    }

    @Override
    protected MisaRiaMainTransmissionBaseOutTO updateMicroservices(Node node, List<String> microservicesNames) throws ServerCommandRunnerException {
        // Sends one removal request covering all the selected names on this node.
        return serverCommandRunner.removeMicroservices(node, microservicesNames);
    }

    @Override
    protected int handleMicroserviceSuccess(String cloudName, String zoneName, Node node, MisaRiaCommonOperationOnMicroserviceStatusDetails statusDetails) {
        getConsoleWriter().stdOutPrintln(Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName()) + ": microservice destroyed correctly");

        Microservice microservice;

        try {
            ObjectId microserviceId = Microservice.id(cloudName, zoneName, node.getName(), statusDetails.getName());
            // Local removal happens only after the server has reported success for this name.
            microservice = microserviceRepository.remove(microserviceId);

            // Remove microservice from applications
            for (Application application : applicationRepository.getByMicroserviceId(microserviceId)) {
                // Each application that lists the microservice drops its id, so no application
                // keeps a reference to the removed entry.
                applicationRepository.modify(application.getId(), a -> a.removeMicroserviceId(microserviceId));
            }
        } catch (ObjectNotFoundException | RepositorySerializerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error while updating microservice. Caused by: " + e.getMessage());
            // A repository failure here marks this microservice as an error, even though the
            // remote removal succeeded.
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // check if it was a current microservice in context
        ContextPath microserviceContextPath = ContextUtil.convertToContextPath(microservice.getId());

        try {
            // While the current context lies inside the destroyed microservice's path, it moves up
            // one level at a time. For example, a context at the microservice itself ends at its
            // node.
            while (microserviceContextPath.isContainingContextPath(getConsoleContext().getContextPath())) {
                getConsoleContext().getContextPath().moveUp();
            }
        } catch (ContextPathException e) {
            // A context path error is only logged, and the destroy still counts as successful.
            getActionsLogger().error(e);
        }

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    /**
     * These translation keys are used by the base class to report node-level failures and
     * per-microservice failures of this command.
     */
    @Override
    protected String getNodeErrorMessageKey() {
        return "microservice.destroy.node.error";
    }

    @Override
    protected String getMicroserviceErrorKey() {
        return "microservice.destroy.microservice.error";
    }

    @Override
    protected String getMicroserviceErrorWithMessageKey() {
        return "microservice.destroy.microservice.error_with_message";
    }

    @Override
    protected String getConfirmationQuestion() {
        // Only wildcard targets get a question: all microservices on all nodes, one name on all
        // nodes, or all microservices on one node. A specific name on a specific node returns
        // null.
        if (nodeName.equals("*")) {
            if (microserviceName.equals("*")) {
                return "Are you sure you want to destroy all microservices on all nodes?";
            } else {
                return "Are you sure you want to destroy " + microserviceName + " on all nodes?";
            }
        } else if (microserviceName.equals("*")) {
            return "Are you sure you want to destroy all microservices on " + nodeName + " node?";
        }

        return null;
    }
}
