/*
 * Base for commands that change the status of every microservice in one application, working node
 * by node. The application name comes from the single optional argument or from the console
 * context. before() resolves the cloud and the application, groups the application's microservices
 * by the node that hosts them, and asks for confirmation in interactive mode. populateNodes and
 * doExecuteCommand read the nodes map that only before() fills, so they depend on it having run
 * first. For each node, doRefreshData reruns node discovery, and doExecuteCommand asks the
 * subclass which names to change, sends the request and reports each microservice's outcome using
 * message keys the subclass supplies.
 */
package com.misaria.console.command.executor.impl.application.base;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainTransmissionBaseOutTO;
import com.misaria.common.communication.common.status.operation.microservice.details.MisaRiaCommonOperationOnMicroserviceStatusDetails;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseNodeCommandExecutor;
import com.misaria.console.command.executor.impl.node.NodeDiscoverCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.base.BaseRepositoryObject;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.QuestionUtil;
import com.misaria.impl.util.communication.function.PrintStreamFunction;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public abstract class BaseApplicationChangeStatusCommandExecutorImpl extends BaseNodeCommandExecutor {

    private ApplicationRepository applicationRepository;
    private ZoneRepository zoneRepository;
    private NodeRepository nodeRepository;
    private MicroserviceRepository microserviceRepository;
    private PrintStreamFunction printStream;

    /**
     * Taken from the context path in before() and reused by the per-node methods to build
     * microservice ids and human-readable names.
     */
    protected String cloudName;
    protected String applicationName;
    protected Application application;
    /**
     * Maps each node that hosts at least one of the application's microservices to those
     * microservices; both levels are ordered by repository id.
     */
    protected Map<Node, SortedSet<Microservice>> nodes;

    public BaseApplicationChangeStatusCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.applicationRepository = componentContainer.getBean(ApplicationRepository.class);
        this.zoneRepository = componentContainer.getBean(ZoneRepository.class);
        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
        this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
        this.printStream = componentContainer.getBean(PrintStreamFunction.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // At most one argument is allowed, the application name. With none, the name falls back to
        // the application in the current context path, which may be null and is rejected in
        // before().
        if (arguments.size() > 1) {
            throw new CommandSyntaxException("Too many arguments");
        }

        this.applicationName = arguments.size() > 0 ? arguments.get(0) : getConsoleContext().getContextPath().getApplicationName();
    }

    @Override
    protected int before() {
        // The cloud comes only from the context, never from the arguments, and a null or empty
        // value stops the command before any repository lookup.
        this.cloudName = getConsoleContext().getContextPath().getCloudName();
        if (cloudName == null || cloudName.isEmpty()) {
            // Cloud is not provided in any way
            getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // applicationName is null here when no argument was given and the context path names no
        // application.
        if (applicationName == null) {
            getConsoleWriter().stdErrPrintln("Cannot determine application name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        try {
            // The application id is built from the cloud and application names; a missing
            // application is logged and ends before() with an error.
            ObjectId applicationId = Application.id(cloudName, applicationName);
            this.application = applicationRepository.get(applicationId);
        } catch (ObjectNotFoundException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error getting application. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // Keys are compared by id, not by equals, so Node objects loaded separately for different
        // microservices but sharing an id fall into one entry. For example, microservices a and b
        // on node n1 and c on n2 give {n1: [a, b], n2: [c]}.
        this.nodes = new TreeMap<>(Comparator.comparing(BaseRepositoryObject::getId));

        // The first microservice or node that cannot be loaded ends before() with an error,
        // leaving whatever was grouped so far in nodes.
        for (ObjectId microserviceId : this.application.getMicroservicesIds()) {
            Microservice microservice;
            Node node;
            try {
                microservice = microserviceRepository.get(microserviceId);
            } catch (ObjectNotFoundException e) {
                getActionsLogger().error(e);
                getConsoleWriter().stdErrPrintln("Error getting microservice. Caused by: " + e.getMessage());
                return CommandExecutionResult.EXECUTION_ERROR;
            }

            try {
                node = nodeRepository.get(microservice.getNodeId());
            } catch (ObjectNotFoundException e) {
                getActionsLogger().error(e);
                getConsoleWriter().stdErrPrintln("Error getting node. Caused by: " + e.getMessage());
                return CommandExecutionResult.EXECUTION_ERROR;
            }

            if (!this.nodes.containsKey(node)) {
                this.nodes.put(node, new TreeSet<>(Comparator.comparing(BaseRepositoryObject::getId)));
            }

            this.nodes.get(node).add(microservice);
        }

        // check confirmation if needed
        if (getConsoleContext().isInteractiveMode()) {
            // The question text comes from the subclass, and a negative answer returns an error
            // result. In non-interactive mode no question is asked.
            boolean confirmed = QuestionUtil.askYesNo(getConsoleWriter(), getConsoleReader(), getConfirmationQuestion());
            if (!confirmed) {
                getConsoleWriter().stdErrPrintln("Command aborted.");
                return CommandExecutionResult.EXECUTION_ERROR;
            }
        }

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int populateNodes(List<Node> nodes) {
        // Appends the nodes grouped in before() to the caller's list, in id order.
        nodes.addAll(this.nodes.keySet());

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int doRefreshData(Node node) {
        Zone zone;

        try {
            // The zone is loaded because node discovery is addressed by node name plus zone name.
            zone = zoneRepository.get(node.getZoneId());
        } catch (ObjectNotFoundException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error getting zone. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        NodeDiscoverCommandExecutorImpl nodeDiscoverCommandExecutor;

        try {
            // Refreshing delegates to a new node discover command whose two positional arguments
            // are the node name and the zone name, and returns that command's result code.
            nodeDiscoverCommandExecutor = new NodeDiscoverCommandExecutorImpl(getComponentContainer(), Arrays.asList(
                node.getName(),
                zone.getName()
            ));
        } catch (CommandSyntaxException e) {
            // A syntax error here would mean the discover command rejected the two arguments built
            // just above. It is logged and reported as an execution error.
            getActionsLogger().error("This error should never happen.");
            getActionsLogger().error(e);
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        return nodeDiscoverCommandExecutor.execute();
    }

    @Override
    protected int doExecuteCommand(Node node) {
        Zone zone;

        try {
            zone = zoneRepository.get(node.getZoneId());
        } catch (ObjectNotFoundException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error getting zone. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        printStream.println("Updating microservices on " + node.getName() + ":");

        // The subclass chooses which of this node's microservices to change, given the set grouped
        // for the node in before().
        List<String> microservicesNamesForChange = getMicroservicesNamesForChange(cloudName, zone.getName(), node, nodes.get(node));
        // An empty selection is only reported. The update request is still sent, with the empty
        // list.
        if (microservicesNamesForChange.isEmpty()) {
            getConsoleWriter().stdErrPrintln(getTranslationBundle().translate("microservice.change.status.no_microservices", node.getHumanReadableId()));
        }

        MisaRiaMainTransmissionBaseOutTO out;

        try {
            // A runner failure for the whole node returns an error without reading any
            // per-microservice details.
            out = updateMicroservices(node, microservicesNamesForChange);
        } catch (ServerCommandRunnerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln(getTranslationBundle().translate(getNodeErrorMessageKey(), node.getHumanReadableId(), e.getMessage()));
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // Starts as success and becomes an error on any failed microservice or failed success
        // handler. The loop does not stop early, so the outcome of every microservice is reported.
        int result = CommandExecutionResult.EXECUTED_CORRECTLY;

        for (MisaRiaCommonOperationOnMicroserviceStatusDetails statusDetails : out.getMisaRiaCommonOperationSummary().getMisaRiaOperationOnProcessStatusDetailsList()) {
            if (statusDetails.getExecutedCorrectly()) {
                // A microservice that succeeded remotely can still count as an error if the
                // subclass's handling of that success fails.
                if (handleMicroserviceSuccess(cloudName, zone.getName(), node, statusDetails) != CommandExecutionResult.EXECUTED_CORRECTLY) {
                    result = CommandExecutionResult.EXECUTION_ERROR;
                }
            } else {
                // The same translated message goes both to stderr and to the actions log. The
                // variant that includes the remote error message is used when one was returned.
                if (statusDetails.getErrorMessage() != null) {
                    getConsoleWriter().stdErrPrintln(getTranslationBundle().translate(getMicroserviceErrorWithMessageKey(),
                        Microservice.humanReadableId(cloudName, zone.getName(), node.getName(), statusDetails.getName()),
                        statusDetails.getErrorMessage()));
                    getActionsLogger().error(getTranslationBundle().translate(getMicroserviceErrorWithMessageKey(),
                        Microservice.humanReadableId(cloudName, zone.getName(), node.getName(), statusDetails.getName()),
                        statusDetails.getErrorMessage()));
                } else {
                    getConsoleWriter().stdErrPrintln(getTranslationBundle().translate(getMicroserviceErrorKey(), Microservice.humanReadableId(cloudName, zone.getName(), node.getName(), statusDetails.getName())));
                    getActionsLogger().error(getTranslationBundle().translate(getMicroserviceErrorKey(), Microservice.humanReadableId(cloudName, zone.getName(), node.getName(), statusDetails.getName())));
                }
                // A remote stack trace, when sent, goes only to the actions log and not to the
                // console.
                if (statusDetails.getThrowableAsString() != null) {
                    getActionsLogger().error(statusDetails.getThrowableAsString());
                }
                result = CommandExecutionResult.EXECUTION_ERROR;
            }
        }

        return result;
    }

    /**
     * Subclass hooks: which names to change on a node, the remote call that changes them, the
     * handling of each success, the confirmation text and the translation keys for node and
     * microservice errors.
     */
    protected abstract List<String> getMicroservicesNamesForChange(String cloudName, String zoneName, Node node, SortedSet<Microservice> microservices);

    protected abstract MisaRiaMainTransmissionBaseOutTO updateMicroservices(Node node, List<String> microservicesNames) throws ServerCommandRunnerException;

    protected abstract int handleMicroserviceSuccess(String cloudName, String zoneName, Node node, MisaRiaCommonOperationOnMicroserviceStatusDetails statusDetails);

    protected abstract String getConfirmationQuestion();

    protected abstract String getNodeErrorMessageKey();

    protected abstract String getMicroserviceErrorKey();

    protected abstract String getMicroserviceErrorWithMessageKey();
}
