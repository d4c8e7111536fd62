/*
 * Force-shuts down the main server of one node and then records the node as unavailable in the
 * node repository. The node is found by cloud, zone and node name. The node and zone names come
 * from up to two arguments and fall back to the console's context path. The cloud name always
 * comes from the context path. before() checks all three names and loads the Node into a field
 * that getNode() and doExecuteCommand() then read, so there is a node to act on only after
 * before() has succeeded.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseSingleNodeCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.ServerCommandRunner;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.status.NodeStatus;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

public class NodeTerminateCommandExecutorImpl extends BaseSingleNodeCommandExecutor {

    private NodeRepository nodeRepository;
    private ServerCommandRunner serverCommandRunner;

    private String nodeName;
    private String zoneName;
    private String cloudName;
    /**
     * Stays null until before() finds the node, and doExecuteCommand() dereferences it without a
     * check.
     */
    private Node node;

    public NodeTerminateCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
        this.serverCommandRunner = componentContainer.getBean(ServerCommandRunner.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Zero, one or two arguments are accepted. With zero, both names come from the context
        // path.
        if (arguments.size() > 2) {
            throw new CommandSyntaxException("Too many arguments.");
        }

        // Example: the arguments ["web1"] give nodeName "web1" and take zoneName from the context
        // path. If the context has no zone either, the name stays null and before() reports it.
        this.nodeName = arguments.size() > 0 ? arguments.get(0) : getConsoleContext().getContextPath().getNodeName();
        this.zoneName = arguments.size() > 1 ? arguments.get(1) : getConsoleContext().getContextPath().getZoneName();
    }

    @Override
    protected int before() {
        this.cloudName = getConsoleContext().getContextPath().getCloudName();

        // The names are checked cloud first, then zone, then node, so only the first missing one
        // is reported.
        if (cloudName == null) {
            getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        if (zoneName == null) {
            getConsoleWriter().stdErrPrintln("Cannot determine zone name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        if (nodeName == null) {
            getConsoleWriter().stdErrPrintln("Cannot determine node name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        try {
            // The repository key combines all three names, so the same node name in another zone
            // or cloud is a different node.
            this.node = nodeRepository.get(Node.id(cloudName, zoneName, nodeName));
        } catch (ObjectNotFoundException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error getting node. Caused by: " + e.getMessage());

            return CommandExecutionResult.EXECUTION_ERROR;
        }

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected Node getNode() {
        return node;
    }

    @Override
    protected int doExecuteCommand() {
        try {
            // The shutdown runs before the status change, so a failed shutdown leaves the stored
            // status untouched.
            serverCommandRunner.shutdownForceMainServer(node);
        } catch (ServerCommandRunnerException e) {
            getActionsLogger().error(e);
            // This failure message comes from a translation key filled with the node's
            // human-readable id and the cause, and it is written to standard output.
            getConsoleWriter().stdOutPrintln(getTranslationBundle().translate("node.terminate.node.error", node.getHumanReadableId(), e.getMessage()));

            return CommandExecutionResult.EXECUTION_ERROR;
        }

        try {
            // Reached only after a successful shutdown. If this update fails, the server is
            // already down, but the stored status stays as it was and the command returns
            // EXECUTION_ERROR.
            nodeRepository.modify(node.getId(), n -> n.setStatus(NodeStatus.UNAVAILABLE));
        } catch (ObjectNotFoundException | RepositorySerializerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error while modifying node. Caused by: " + e.getMessage());

            return CommandExecutionResult.EXECUTION_ERROR;
        }

        getConsoleWriter().stdOutPrintln("Node terminated: " + node.getName());

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
