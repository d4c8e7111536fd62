/*
 * Enables microservices on a node by setting their stored status to RUNNING, as a console command
 * that takes a microservice name and a node name. processArguments stores the two names. before
 * adds the cloud and zone from the console context path, rejects any missing or empty value, then
 * runs a refresh command. populateNodes may ask for confirmation and then looks up the matching
 * nodes. doExecuteCommand handles one node at a time, skipping microservices that are RUNNING,
 * STOPPED or TERMINATED, and after runs a second refresh; the four name fields are shared, so
 * processArguments must run before these hooks.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseNodeCommandExecutor;
import com.misaria.console.command.executor.impl.RefreshCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.status.MicroserviceStatus;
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

/**
 * Implementation of microservice enable command executor.
 */
public class MicroserviceEnableCommandExecutorImpl extends BaseNodeCommandExecutor {

    /**
     * Repositories and the output function come from the component container; printStream carries
     * the per-node heading and the skip notices, while results and errors go through the console
     * writer.
     */
    private NodeRepository nodeRepository;
    private MicroserviceRepository microserviceRepository;
    private PrintStreamFunction printStream;

    /**
     * cloudName and zoneName are read from the context path in before, and nodeName and
     * microserviceName come from the arguments; either of the last two may be "*", which
     * getConfirmationQuestion treats as all.
     */
    private String cloudName;
    private String zoneName;
    private String nodeName;
    private String microserviceName;

    public MicroserviceEnableCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
        this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
        this.printStream = componentContainer.getBean(PrintStreamFunction.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Exactly two arguments are accepted, microservice first and node second: ["api", "node1"]
        // enables api on node1, while one or three arguments raise CommandSyntaxException.
        if (arguments.size() != 2) {
            throw new CommandSyntaxException("Two arguments required.");
        }

        this.microserviceName = arguments.get(0);
        this.nodeName = arguments.get(1);
    }

    @Override
    protected int before() {
        this.cloudName = getConsoleContext().getContextPath().getCloudName();
        if (this.cloudName == null || this.cloudName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        this.zoneName = getConsoleContext().getContextPath().getZoneName();
        if (this.zoneName == null || this.zoneName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine zone name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // An empty argument string passes the size check in processArguments, so it is caught here
        // instead.
        if (this.nodeName == null || this.nodeName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine node name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        if (this.microserviceName == null || this.microserviceName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine microservice name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // A refresh command with no arguments runs before any node is touched, and its return code
        // becomes this hook's return code.
        RefreshCommandExecutorImpl refreshCommandExecutor;
        try {
            refreshCommandExecutor = new RefreshCommandExecutorImpl(getComponentContainer(), Collections.emptyList());
        } catch (CommandSyntaxException e) {
            // Building the command with an empty argument list is not expected to raise a syntax
            // error; if it does, the error is logged and reported as an execution error.
            getActionsLogger().error("This error should never happen.");
            getActionsLogger().error(e);
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return refreshCommandExecutor.execute();
    }

    @Override
    protected int populateNodes(List<Node> nodes) {
        // The prompt appears only in interactive mode and only when a wildcard was given, because
        // getConfirmationQuestion returns null otherwise; answering no returns EXECUTION_ERROR
        // before any node lookup.
        if (getConsoleContext().isInteractiveMode() && getConfirmationQuestion() != null) {
            if (!QuestionUtil.askYesNo(getConsoleWriter(), getConsoleReader(), getConfirmationQuestion())) {
                getConsoleWriter().stdErrPrintln("Command aborted.");
                return CommandExecutionResult.EXECUTION_ERROR;
            }
        }

        try {
            // The node name is passed to the repository as typed, "*" included; a missing node is
            // logged and reported as an error instead of leaving the list empty.
            nodes.addAll(this.nodeRepository.getByTypedName(this.cloudName, this.zoneName, this.nodeName));
        } catch (ObjectNotFoundException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error getting node. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int doExecuteCommand(Node node) {
        // anyEnabled records whether any microservice reached the enable step; result becomes
        // EXECUTION_ERROR on the first failed update and stays that way for the rest of the loop.
        boolean anyEnabled = false;
        int result = CommandExecutionResult.EXECUTED_CORRECTLY;
        this.printStream.println("Enabling microservices on " + node.getName() + ":");

        List<Microservice> microservices = new ArrayList<>();
        try {
            // Candidates are gathered first and updated in a second loop; any status other than
            // RUNNING, STOPPED or TERMINATED, DISABLED for example, makes a microservice a
            // candidate.
            for (Microservice microservice : this.microserviceRepository.getByTypedName(this.cloudName, this.zoneName, node.getName(), this.microserviceName)) {
                switch (microservice.getStatus()) {
                    case RUNNING:
                    case STOPPED:
                    case TERMINATED:
                        printStream.println("Microservice " + microservice.getHumanReadableId() + " won't be enabled. (" + microservice.getStatusAsString() + ")");
                        break;
                    default:
                        microservices.add(microservice);
                }
            }
        } catch (ObjectNotFoundException e) {
            // do nothing
        }

        // The success line is printed before the repository update, so a failed update shows that
        // line followed by the error line, and anyEnabled is still set.
        for (Microservice microservice : microservices) {
            getConsoleWriter().stdOutPrintln(Microservice.humanReadableId(
                    this.cloudName,
                    this.zoneName,
                    node.getName(),
                    microservice.getName())
                    + ": microservice enabled correctly");
            anyEnabled = true;

            try {
                // Only the stored status changes here, through the repository's modify callback;
                // this method issues no server command.
                this.microserviceRepository.modify(Microservice.id(this.cloudName, this.zoneName, node.getName(), microservice.getName()),
                        m -> m.setStatus(MicroserviceStatus.RUNNING));
            } catch (ObjectNotFoundException | RepositorySerializerException e) {
                getActionsLogger().error(e);
                getConsoleWriter().stdErrPrintln("Error while updating microservice. Caused by: " + e.getMessage());
                result = CommandExecutionResult.EXECUTION_ERROR;
            }
        }

        // Reached with no candidates when every match was skipped or when the lookup threw
        // ObjectNotFoundException, which the catch above ignores.
        if (!anyEnabled) {
            getConsoleWriter().stdOutPrintln("No microservices found to proceed action.");
        }
        return result;
    }

    @Override
    protected int after() {
        // A second refresh follows the status changes, and the refresh command's code is returned.
        RefreshCommandExecutorImpl refreshCommandExecutor;
        try {
            refreshCommandExecutor = new RefreshCommandExecutorImpl(getComponentContainer(), Collections.emptyList());
        } catch (CommandSyntaxException e) {
            getActionsLogger().error("This error should never happen.");
            getActionsLogger().error(e);
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return refreshCommandExecutor.execute();
    }


    /**
     * Returns a question only when at least one name is "*": node "*" with microservice "api" asks
     * about api on all nodes, node "node1" with "*" asks about all microservices on node1, and two
     * concrete names give null, so no prompt is shown.
     */
    protected String getConfirmationQuestion() {
        if (this.nodeName.equals("*")) {
            if (this.microserviceName.equals("*")) {
                return "Are you sure you want to enable all microservices on all nodes?";
            } else {
                return "Are you sure you want to enable microservice " + this.microserviceName + " on all nodes?";
            }
        } else if (this.microserviceName.equals("*")) {
            return "Are you sure you want to enable all microservices on node " + this.nodeName + "?";
        }
        return null;
    }

}
