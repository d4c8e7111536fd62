/*
 * Base for console commands that change the availability status of microservices on the nodes of
 * one zone. processArguments resolves a microservice name and a node name, in that argument order.
 * Each falls back first to the console context path and then to "*". before takes the cloud and
 * zone from the context, and populateNodes reads them, so before must have run first.
 * populateNodes optionally asks for confirmation and loads the matching nodes. For each node,
 * doExecuteCommand asks the subclass which names to change and sends the update through it, then
 * reports every per-microservice result. Subclasses also supply the confirmation text and the
 * translation keys.
 */
package com.misaria.console.command.executor.impl.microservice.base;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainTransmissionBaseOutTO;
import com.misaria.common.communication.common.status.operation.microservice.details.MisaRiaCommonOperationOnMicroserviceStatusDetails;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseNodeCommandExecutor;
import com.misaria.console.command.executor.impl.node.NodeDiscoverCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.QuestionUtil;
import com.misaria.impl.util.communication.function.PrintStreamFunction;

import java.util.Arrays;
import java.util.List;

/**
 * This class is responsible for command execution to change microservice
 * availability status.
 */
public abstract class BaseMicroserviceChangeStatusCommandExecutorImpl
        extends BaseNodeCommandExecutor {

    /**
     * Resolves the cloud, zone and node names, where the node name may be "*", into Node objects
     * in populateNodes.
     */
    private NodeRepository nodeRepository;
    /**
     * Used only for the per-node heading line; errors go to the console writer's stderr instead.
     */
    private PrintStreamFunction printStream;

    /**
     * cloudName and zoneName come only from the context path in before, while nodeName and
     * microserviceName are set in processArguments; all four are protected so subclasses can read
     * them.
     */
    protected String cloudName;
    protected String zoneName;
    protected String nodeName;
    protected String microserviceName;

    public BaseMicroserviceChangeStatusCommandExecutorImpl(ComponentContainer componentContainer,
                                                           List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        nodeRepository = componentContainer.getBean(NodeRepository.class);
        printStream = componentContainer.getBean(PrintStreamFunction.class);
    }

    /**
     * super.processArguments runs before the count check; more than two arguments raises
     * CommandSyntaxException. Example: ["svc"] with context node "n1" gives microserviceName "svc"
     * and nodeName "n1", and [] with no context values gives "*" for both.
     */
    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);
        if (arguments.size() > 2) {
            throw new CommandSyntaxException("Too many arguments.");
        }
        if (arguments.size() > 0) {
            microserviceName = arguments.get(0);
        } else {
            if (getConsoleContext().getContextPath().getMicroserviceName() != null) {
                microserviceName = getConsoleContext().getContextPath().getMicroserviceName();
            } else {
                // The literal "*" is stored as is and later handed unchanged to subclasses and to
                // the repository lookup.
                microserviceName = "*";
            }
        }
        if (arguments.size() > 1) {
            nodeName = arguments.get(1);
        } else {
            if (getConsoleContext().getContextPath().getNodeName() != null) {
                nodeName = getConsoleContext().getContextPath().getNodeName();
            } else {
                nodeName = "*";
            }
        }
    }

    /**
     * Checks cloud, zone, node and microservice in that order and reports only the first missing
     * one. The node or microservice name can still be empty here if an argument or the context
     * supplied an empty string.
     */
    @Override
    protected int before() {
        cloudName = getConsoleContext().getContextPath().getCloudName();
        if (cloudName != null && !cloudName.isEmpty()) {
            zoneName = getConsoleContext().getContextPath().getZoneName();
            if (zoneName != null && !zoneName.isEmpty()) {
                if (nodeName != null && !nodeName.isEmpty()) {
                    if (microserviceName != null && !microserviceName.isEmpty()) {
                        return CommandExecutionResult.EXECUTED_CORRECTLY;
                    } else {
                        getConsoleWriter().stdErrPrintln("Cannot determine microservice name.");
                        return CommandExecutionResult.EXECUTION_ERROR;
                    }
                } else {
                    getConsoleWriter().stdErrPrintln("Cannot determine node name.");
                    return CommandExecutionResult.EXECUTION_ERROR;
                }
            } else {
                getConsoleWriter().stdErrPrintln("Cannot determine zone name.");
                return CommandExecutionResult.EXECUTION_ERROR;
            }
        } else {
            getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
    }

    /**
     * The question is asked only in interactive mode when the subclass returns a non-null
     * question, and a "no" answer aborts before any lookup. In non-interactive mode the command
     * proceeds without asking.
     */
    @Override
    protected int populateNodes(List<Node> nodes) {
        if (getConsoleContext().isInteractiveMode()) {
            // in interactive mode ask question
            if (getConfirmationQuestion() != null) {
                if (!QuestionUtil.askYesNo(getConsoleWriter(), getConsoleReader(), getConfirmationQuestion())) {
                    getConsoleWriter().stdErrPrintln("Command aborted.");
                    return CommandExecutionResult.EXECUTION_ERROR;
                }
            }
        }
        try {
            // On ObjectNotFoundException nothing is added to the list and the command reports an
            // error.
            nodes.addAll(nodeRepository.getByTypedName(cloudName, zoneName, nodeName));
        } catch (ObjectNotFoundException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error getting node. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    /**
     * Rediscovers the node by running a NodeDiscoverCommandExecutorImpl with arguments [node name,
     * zone name] and returns that command's result code.
     */
    @Override
    protected int doRefreshData(Node node) {
        NodeDiscoverCommandExecutorImpl nodeDiscoverCommandExecutor;
        try {
            nodeDiscoverCommandExecutor = new NodeDiscoverCommandExecutorImpl(getComponentContainer(),
                    Arrays.asList(node.getName(), zoneName));
        } catch (CommandSyntaxException e) {
            getActionsLogger().error("This error should never happen.");
            getActionsLogger().error(e);
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return nodeDiscoverCommandExecutor.execute();
    }

    /**
     * A node with no names to change is reported on stderr but counts as success. A
     * ServerCommandRunnerException fails the whole node. Otherwise every status entry is
     * processed, and any failure turns the result into EXECUTION_ERROR. Example: of three entries,
     * the second fails, all three are still reported and the method returns EXECUTION_ERROR.
     */
    @Override
    protected int doExecuteCommand(Node node) {
        printStream.println("Updating microservices on " + node.getName() + ":");
        List<String> microservicesNamesForChange = getMicroservicesNamesForChange(cloudName, zoneName, node);
        if (microservicesNamesForChange.isEmpty()) {
            getConsoleWriter().stdErrPrintln(
                    getTranslationBundle().translate("microservice.change.status.no_microservices", node.getHumanReadableId())
            );
            return CommandExecutionResult.EXECUTED_CORRECTLY;
        }
        MisaRiaMainTransmissionBaseOutTO out;
        try {
            out = updateMicroservices(node, microservicesNamesForChange);
        } catch (ServerCommandRunnerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln(
                    getTranslationBundle().translate(getNodeErrorMessageKey(), node.getHumanReadableId(), e.getMessage())
            );
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        int result = CommandExecutionResult.EXECUTED_CORRECTLY;
        for (MisaRiaCommonOperationOnMicroserviceStatusDetails statusDetails :
                out.getMisaRiaCommonOperationSummary().getMisaRiaOperationOnProcessStatusDetailsList()) {
            if (statusDetails.getExecutedCorrectly()) {
                if (handleMicroserviceSuccess(cloudName, zoneName, node, statusDetails)
                        != CommandExecutionResult.EXECUTED_CORRECTLY) {
                    result = CommandExecutionResult.EXECUTION_ERROR;
                    continue;
                }
            } else {
                // With an error message, the two-argument key is used (microservice id and
                // message); without one, the one-argument key is used.
                if (statusDetails.getErrorMessage() != null) {
                    getConsoleWriter().stdErrPrintln(getTranslationBundle().translate(getMicroserviceErrorWithMessageKey(),
                            Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName()),
                            statusDetails.getErrorMessage()));
                    getActionsLogger().error(getTranslationBundle().translate(getMicroserviceErrorWithMessageKey(),
                            Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName()),
                            statusDetails.getErrorMessage()));
                } else {
                    getConsoleWriter().stdErrPrintln(getTranslationBundle().translate(getMicroserviceErrorKey(),
                            Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName())));
                    getActionsLogger().error(getTranslationBundle().translate(getMicroserviceErrorKey(),
                            Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName())));
                }
                // The remote stack trace text only goes to the actions log and is not printed to
                // the console.
                if (statusDetails.getThrowableAsString() != null) {
                    getActionsLogger().error(statusDetails.getThrowableAsString());
                }
                result = CommandExecutionResult.EXECUTION_ERROR;
            }
        }
        return result;
    }

    /**
     * Returning an empty list makes doExecuteCommand skip the remote call for this node.
     */
    protected abstract List<String> getMicroservicesNamesForChange(String cloudName, String zoneName, Node node);

    /**
     * The returned object's operation summary must list one status entry per microservice;
     * throwing fails this node.
     */
    protected abstract MisaRiaMainTransmissionBaseOutTO updateMicroservices(Node node, List<String> microservicesNames)
            throws ServerCommandRunnerException;

    /**
     * Called once for each entry reported as executed correctly; any return other than
     * EXECUTED_CORRECTLY marks the command as failed.
     */
    protected abstract int handleMicroserviceSuccess(String cloudName, String zoneName, Node node,
                                                     MisaRiaCommonOperationOnMicroserviceStatusDetails statusDetails);

    /**
     * Returning null skips confirmation even in interactive mode.
     */
    protected abstract String getConfirmationQuestion();

    /**
     * Translated with two arguments: node id and exception message.
     */
    protected abstract String getNodeErrorMessageKey();

    /**
     * Translated with one argument, the microservice's human-readable id.
     */
    protected abstract String getMicroserviceErrorKey();

    /**
     * Translated with two arguments: microservice id and remote error message.
     */
    protected abstract String getMicroserviceErrorWithMessageKey();
}
