/*
 * Implements the start variant of the shared microservice status-change command. The base class
 * supplies nodeName and microserviceName, and this class chooses which microservices get a start
 * request. It asks the server to start them, prints a line for each success, and names the
 * translation keys used for failures. getConfirmationQuestion asks for confirmation when "*"
 * covers all nodes or all microservices.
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
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.impl.util.communication.function.PrintStreamFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Microservice Start Command Executor
 * ----
 * microservice start - starts given microservices
 */
public class MicroserviceStartCommandExecutorImpl extends BaseMicroserviceChangeStatusCommandExecutorImpl {
    /**
     * The repository gives current statuses for filtering; printStream is where skip notices go,
     * separate from the console writer used for success lines.
     */
    private MicroserviceRepository microserviceRepository;
    private ServerCommandRunner serverCommandRunner;
    private PrintStreamFunction printStream;

    public MicroserviceStartCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
        serverCommandRunner = componentContainer.getBean(ServerCommandRunner.class);
        printStream = componentContainer.getBean(PrintStreamFunction.class);
    }

    @Override
    protected List<String> getMicroservicesNamesForChange(String cloudName, String zoneName, Node node) {
        List<String> microservices = new ArrayList<>();
        try {
            // microserviceName may be "*", which the repository resolves to every microservice on
            // this node.
            List<Microservice> microserviceList = microserviceRepository.getByTypedName(cloudName, zoneName, node.getName(), microserviceName);
            for (Microservice microservice : microserviceList) {
                // DISABLED and RUNNING microservices are left out with a notice; every other
                // status is added to the list to start.
                switch (microservice.getStatus()) {
                    case DISABLED:
                    case RUNNING:
                        printStream.println("Microservice " + microservice.getHumanReadableId() + " won't be started. (" + microservice.getStatusAsString() + ")");
                        continue;
                    default:
                        microservices.add(microservice.getName());
                }
            }
        } catch (ObjectNotFoundException e) {
            // If the repository has no match, the raw name (which may be "*") is passed on
            // unchanged and the server decides what to do with it.
            return Collections.singletonList(microserviceName);
        }

        return microservices;
    }

    @Override
    protected MisaRiaMainTransmissionBaseOutTO updateMicroservices(Node node, List<String> microservicesNames) throws ServerCommandRunnerException {
        // Sends one request to the server for all the chosen names on this node.
        return serverCommandRunner.startMicroservices(node, microservicesNames);
    }

    @Override
    protected int handleMicroserviceSuccess(String cloudName, String zoneName, Node node, MisaRiaCommonOperationOnMicroserviceStatusDetails statusDetails) {
        // Example: cloud c, zone z, node n1, microservice orders gives the human-readable id for
        // those four names followed by ": microservice started correctly".
        getConsoleWriter().stdOutPrintln(
                Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName()) + ": microservice started correctly"
        );
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected String getNodeErrorMessageKey() {
        return "microservice.start.node.error";
    }

    @Override
    protected String getMicroserviceErrorKey() {
        return "microservice.start.microservice.error";
    }

    @Override
    protected String getMicroserviceErrorWithMessageKey() {
        return "microservice.start.microservice.error_with_message";
    }

    @Override
    protected String getConfirmationQuestion() {
        // Returns null (no question) only when both node and microservice are named explicitly,
        // e.g. "n1" and "orders". With node "n1" and microservice "*" it asks about all
        // microservices on node n1.
        if (nodeName.equals("*")) {
            if (microserviceName.equals("*")) {
                return "Are you sure you want to start all microservices on all nodes?";
            } else {
                return "Are you sure you want to start microservice " + microserviceName + " on all nodes?";
            }
        } else {
            if (microserviceName.equals("*")) {
                return "Are you sure you want to start all microservices on node " + nodeName + "?";
            }
        }
        return null;
    }
}
