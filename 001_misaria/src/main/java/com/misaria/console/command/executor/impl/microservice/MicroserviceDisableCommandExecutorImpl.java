/*
 * Disables one named microservice on one named node in the current cloud and zone: it stops the
 * microservice on the server if it is running, removes it there, and marks its repository record
 * DISABLED. before() validates the names and runs a full refresh; populateNodes() may ask for
 * confirmation and then loads the node; doExecuteCommand() sorts the node's matching microservices
 * by status and drives the stop and remove phases. Running microservices that stop correctly are
 * appended to the not-running list, so the later remove phase covers them too. When the repository
 * has no such microservice, a new DISABLED record is added and the server is not contacted.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainTransmissionBaseOutTO;
import com.misaria.common.communication.common.status.operation.microservice.details.MisaRiaCommonOperationOnMicroserviceStatusDetails;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseNodeCommandExecutor;
import com.misaria.console.command.executor.impl.RefreshCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.ServerCommandRunner;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.status.MicroserviceStatus;
import com.misaria.console.internal.model.type.MicroserviceType;
import com.misaria.console.internal.repository.exception.ObjectAlreadyAddedException;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.QuestionUtil;
import com.misaria.impl.util.communication.function.PrintStreamFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MicroserviceDisableCommandExecutorImpl extends BaseNodeCommandExecutor {

    private NodeRepository nodeRepository;
    private MicroserviceRepository microserviceRepository;
    /**
     * Used for the stop and remove requests. The header line in doExecuteCommand() goes through
     * printStream, while all other output uses the console writer.
     */
    private ServerCommandRunner serverCommandRunner;
    private PrintStreamFunction printStream;

    private String cloudName;
    private String zoneName;
    private String nodeName;
    private String microserviceName;

    public MicroserviceDisableCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments)
            throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
        this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
        this.serverCommandRunner = componentContainer.getBean(ServerCommandRunner.class);
        this.printStream = componentContainer.getBean(PrintStreamFunction.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);
        // Exactly two arguments are required, the microservice name then the node name. Unlike the
        // details command, there is no fallback to the context path.
        if (arguments.size() != 2) {
            throw new CommandSyntaxException("Two arguments required.");
        }
        this.microserviceName = arguments.get(0);
        this.nodeName = arguments.get(1);
    }

    @Override
    protected int before() {
        this.cloudName = getConsoleContext().getContextPath().getCloudName();
        if (cloudName == null || cloudName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        this.zoneName = getConsoleContext().getContextPath().getZoneName();
        if (zoneName == null || zoneName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine zone name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        // Both names always come from the arguments, so these checks reject only empty strings.
        if (nodeName == null || nodeName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine node name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        if (microserviceName == null || microserviceName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine microservice name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        RefreshCommandExecutorImpl refreshCommandExecutor;
        try {
            // Runs the refresh command with no arguments and returns its result, so a failed
            // refresh ends the command before any node is loaded.
            refreshCommandExecutor = new RefreshCommandExecutorImpl(getComponentContainer(), Collections.emptyList());
        } catch (CommandSyntaxException e) {
            getActionsLogger().error("This error should never happen.");
            getActionsLogger().error(e);
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return refreshCommandExecutor.execute();
    }

    @Override
    protected int populateNodes(List<Node> nodes) {
        // The question is asked only in interactive mode and only when getConfirmationQuestion()
        // returns text; a named microservice on a named node gets null, so no question is asked.
        // Answering no aborts with an error code before any node is loaded.
        if (getConsoleContext().isInteractiveMode() && getConfirmationQuestion() != null &&
                !QuestionUtil.askYesNo(getConsoleWriter(), getConsoleReader(),
                getConfirmationQuestion())) {
            getConsoleWriter().stdErrPrintln("Command aborted.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        try {
            // A lookup miss for the node is reported and ends the command.
            nodes.addAll(nodeRepository.getByTypedName(cloudName, zoneName, nodeName));
        } catch (ObjectNotFoundException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error getting node. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int doExecuteCommand(Node node) {
        // anyDisabled records whether any microservice was queued for action or newly recorded.
        // result stays EXECUTED_CORRECTLY unless one of the two phases fails.
        boolean anyDisabled = false;
        int result = CommandExecutionResult.EXECUTED_CORRECTLY;

        printStream.println("Disabling microservices on " + node.getName() + ":");
        List<String> notRunningMicroservices = new ArrayList<>();
        List<String> runningMicroservices = new ArrayList<>();
        try {
            for (Microservice microservice :
                    microserviceRepository.getByTypedName(cloudName, zoneName, node.getName(), microserviceName)) {
                // DISABLED microservices are reported and left alone, RUNNING ones must be stopped
                // first, and every other status goes straight to removal. For example, A RUNNING
                // and B in another status give running [A] and notRunning [B].
                switch (microservice.getStatus()) {
                    case DISABLED:
                        printStream.println("Microservice " + microservice.getHumanReadableId() +
                                " won't be disabled. (" + microservice.getStatusAsString() + ")");
                        break;
                    case RUNNING:
                        runningMicroservices.add(microservice.getName());
                        anyDisabled = true;
                        break;
                    default:
                        notRunningMicroservices.add(microservice.getName());
                        anyDisabled = true;
                }
            }
        } catch (ObjectNotFoundException e) {
            // With no matching microservice in the repository, a record is added under the
            // requested name as DISABLED with type UNKNOWN and no server call is made. A
            // duplicate-add error is not expected right after a not-found lookup and is only
            // logged; a serializer failure is reported and ends this node.
            try {
                microserviceRepository.add(new Microservice(
                        microserviceName,
                        node.getId(),
                        MicroserviceStatus.DISABLED,
                        Boolean.FALSE,
                        MicroserviceType.UNKNOWN));
                getConsoleWriter().stdOutPrintln(Microservice.humanReadableId(cloudName, zoneName, node.getName(),
                        microserviceName) + ": microservice disabled correctly");
                anyDisabled = true;
            } catch (ObjectAlreadyAddedException e1) {
                getActionsLogger().error("This error should never happen.");
                getActionsLogger().error(e1);
                return CommandExecutionResult.EXECUTION_ERROR;
            } catch (RepositorySerializerException e1) {
                getActionsLogger().error(e1);
                getConsoleWriter().stdErrPrintln("Error while updating data. Caused by: " + e1.getMessage());
                return CommandExecutionResult.EXECUTION_ERROR;
            }
        }

        // The stop phase must run before removal, because doStopCommand() appends each correctly
        // stopped name to notRunningMicroservices. Continuing the example: if A stops correctly,
        // the remove phase gets [B, A]; if A fails, only B is removed and result becomes an error.
        // A failed stop phase does not skip the remove phase.
        if (!runningMicroservices.isEmpty()) {
            if (doStopCommand(node, runningMicroservices, notRunningMicroservices)
                    != CommandExecutionResult.EXECUTED_CORRECTLY) {
                result = CommandExecutionResult.EXECUTION_ERROR;
            }
        }
        if (!notRunningMicroservices.isEmpty()) {
            if (doDestroyCommand(node, notRunningMicroservices) != CommandExecutionResult.EXECUTED_CORRECTLY) {
                result = CommandExecutionResult.EXECUTION_ERROR;
            }
        }
        // Reached when every microservice found was already DISABLED, or when the lookup returned
        // none.
        if (!anyDisabled) {
            getConsoleWriter().stdOutPrintln("No microservices found to proceed action.");
        }
        return result;
    }

    /**
     * Sends one stop request for all listed names and checks each returned status detail. If the
     * request itself fails, the node-level error is printed and the not-running list is left
     * unchanged. Each correctly stopped name is added to notRunningMicroservicesList for the
     * remove phase. Each failure is printed and logged, with the server message when there is one
     * and any throwable text, and turns the result into an error while the remaining details are
     * still processed.
     */
    private int doStopCommand(Node node, List<String> microservicesNamesForStart,
                              List<String> notRunningMicroservicesList) {
        MisaRiaMainTransmissionBaseOutTO out;
        try {
            out = stopMicroservices(node, microservicesNamesForStart);
        } catch (ServerCommandRunnerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln(getTranslationBundle().translate(
                    getNodeErrorMessageKey(), node.getHumanReadableId(), e.getMessage()));
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        int result = CommandExecutionResult.EXECUTED_CORRECTLY;
        for (MisaRiaCommonOperationOnMicroserviceStatusDetails
                statusDetails : out.getMisaRiaCommonOperationSummary().getMisaRiaOperationOnProcessStatusDetailsList()) {
            if (statusDetails.getExecutedCorrectly()) {
                notRunningMicroservicesList.add(statusDetails.getName());
            } else {
                if (statusDetails.getErrorMessage() != null) {
                    getConsoleWriter().stdErrPrintln(getTranslationBundle().translate(
                            getMicroserviceErrorWithMessageKey(),
                            Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName()),
                            statusDetails.getErrorMessage()));
                    getActionsLogger().error(getTranslationBundle().translate(
                            getMicroserviceErrorWithMessageKey(),
                            Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName()),
                            statusDetails.getErrorMessage()));
                } else {
                    getConsoleWriter().stdErrPrintln(getTranslationBundle().translate(
                            getMicroserviceErrorKey(),
                            Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName())));
                    getActionsLogger().error(getTranslationBundle().translate(
                            getMicroserviceErrorKey(),
                            Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName())));
                }
                if (statusDetails.getThrowableAsString() != null) {
                    getActionsLogger().error(statusDetails.getThrowableAsString());
                }
                result = CommandExecutionResult.EXECUTION_ERROR;
            }
        }
        return result;
    }

    /**
     * Sends one remove request for all listed names and checks each returned status detail.
     * Correct ones go to handleMicroserviceSuccess(), which marks the record DISABLED; failures
     * are reported as in doStopCommand(). Any failure, remote or local, turns the result into an
     * error without stopping the loop.
     */
    private int doDestroyCommand(Node node, List<String> microservicesNamesForRestart) {
        MisaRiaMainTransmissionBaseOutTO out;
        try {
            out = destroyMicroservices(node, microservicesNamesForRestart);
        } catch (ServerCommandRunnerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln(getTranslationBundle().translate(
                    getNodeErrorMessageKey(), node.getHumanReadableId(), e.getMessage()));
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        int result = CommandExecutionResult.EXECUTED_CORRECTLY;
        for (MisaRiaCommonOperationOnMicroserviceStatusDetails
                statusDetails : out.getMisaRiaCommonOperationSummary().getMisaRiaOperationOnProcessStatusDetailsList()) {
            if (statusDetails.getExecutedCorrectly()) {
                if (handleMicroserviceSuccess(cloudName, zoneName, node, statusDetails)
                        != CommandExecutionResult.EXECUTED_CORRECTLY) {
                    result = CommandExecutionResult.EXECUTION_ERROR;
                }
            } else {
                if (statusDetails.getErrorMessage() != null) {
                    getConsoleWriter().stdErrPrintln(getTranslationBundle().translate(
                            getMicroserviceErrorWithMessageKey(),
                            Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName()),
                            statusDetails.getErrorMessage()));
                    getActionsLogger().error(getTranslationBundle().translate(
                            getMicroserviceErrorWithMessageKey(),
                            Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName()),
                            statusDetails.getErrorMessage()));
                } else {
                    getConsoleWriter().stdErrPrintln(getTranslationBundle().translate(
                            getMicroserviceErrorKey(),
                            Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName())));
                    getActionsLogger().error(getTranslationBundle().translate(
                            getMicroserviceErrorKey(),
                            Microservice.humanReadableId(cloudName, zoneName, node.getName(), statusDetails.getName())));
                }
                if (statusDetails.getThrowableAsString() != null) {
                    getActionsLogger().error(statusDetails.getThrowableAsString());
                }
                result = CommandExecutionResult.EXECUTION_ERROR;
            }
        }
        return result;
    }

    private MisaRiaMainTransmissionBaseOutTO stopMicroservices(Node node, List<String> microservicesNames)
            throws ServerCommandRunnerException {
        return serverCommandRunner.stopMicroservices(node, microservicesNames);
    }

    /**
     * The remove phase delegates to the runner's removeMicroservices.
     */
    private MisaRiaMainTransmissionBaseOutTO destroyMicroservices(Node node, List<String> microservicesNames)
            throws ServerCommandRunnerException {
        return serverCommandRunner.removeMicroservices(node, microservicesNames);
    }

    /**
     * Prints the success line before updating the repository, so a failed update shows both the
     * success line and the error. The record is found by an id built from the cloud, zone, node
     * and microservice name.
     */
    private int handleMicroserviceSuccess(String cloudName, String zoneName, Node node,
                                          MisaRiaCommonOperationOnMicroserviceStatusDetails statusDetails) {
        getConsoleWriter().stdOutPrintln(Microservice.humanReadableId(cloudName, zoneName, node.getName(),
                statusDetails.getName()) + ": microservice disabled correctly");
        try {
            microserviceRepository.modify(
                    Microservice.id(cloudName, zoneName, node.getName(), statusDetails.getName()), (m) ->
                            m.setStatus(MicroserviceStatus.DISABLED));
        } catch (ObjectNotFoundException | RepositorySerializerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error while updating microservice. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    /**
     * Translation key for a failed request to the whole node, filled with the node's readable id
     * and the exception message.
     */
    private String getNodeErrorMessageKey() {
        return "microservice.disable.node.error";
    }

    /**
     * Key for a failed microservice with no server message, filled with its readable id only; the
     * next key adds the message as a second value.
     */
    private String getMicroserviceErrorKey() {
        return "microservice.disable.microservice.error";
    }

    private String getMicroserviceErrorWithMessageKey() {
        return "microservice.disable.microservice.error_with_message";
    }

    /**
     * Gives the question text for three of the four combinations of wildcard and named node and
     * microservice; null means no confirmation is needed. For example, microservice * on node n1
     * asks about all microservices on node n1.
     */
    private String getConfirmationQuestion() {
        if (nodeName.equals("*")) {
            if (microserviceName.equals("*")) {
                return "Are you sure you want to disable all microservices on all nodes?";
            } else {
                return "Are you sure you want to disable microservice " + microserviceName + " on all nodes?";
            }
        } else {
            if (microserviceName.equals("*")) {
                return "Are you sure you want to disable all microservices on node " + nodeName + "?";
            } else {
                return null;
            }
        }
    }
}
