/*
 * Reverses a zone connection by deleting the destination nodes' entries from each source node's
 * main server configuration. before() validates the four names and resolves the source and
 * destination nodes in the current cloud. populateNodes() passes the source nodes to the base
 * class, and doExecuteCommand() edits and writes back one source node at a time. No destination
 * configuration is read, because only destination names are needed to find the entries.
 */
package com.misaria.console.command.executor.impl.zone;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseNodeCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.ServerCommandRunner;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.util.CommandExecutionResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoneDisconnectCommandExecutorImpl extends BaseNodeCommandExecutor {
    private NodeRepository nodeRepository;
    private ServerCommandRunner serverCommandRunner;

    private String zoneSrcName;
    private String nodeSrcName;
    private String zoneDstName;
    private String nodeDstName;

    /**
     * Set only by before(). srcNodes feeds populateNodes(), and dstNodes supplies the entry names
     * removed in doExecuteCommand().
     */
    private List<Node> srcNodes;
    private List<Node> dstNodes;

    public ZoneDisconnectCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
        this.serverCommandRunner = componentContainer.getBean(ServerCommandRunner.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // The argument order matches the connect command (source zone, source node, destination
        // zone, destination node), so the same four arguments remove the entries that connecting
        // added.
        if (arguments.size() != 4) {
            throw new CommandSyntaxException("Four arguments required.");
        }

        this.zoneSrcName = arguments.get(0);
        this.nodeSrcName = arguments.get(1);
        this.zoneDstName = arguments.get(2);
        this.nodeDstName = arguments.get(3);
    }

    @Override
    protected int before() {
        // Names are resolved in the cloud of the current context path. A missing cloud fails
        // before any argument is checked.
        String cloudName = this.getConsoleContext().getContextPath().getCloudName();

        if (cloudName == null || cloudName.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        if (this.zoneSrcName == null || this.zoneSrcName.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Source zone name required.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        if (this.nodeSrcName == null || this.nodeSrcName.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Source node name required.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        if (this.zoneDstName == null || this.zoneDstName.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Destiny zone name required.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        if (this.nodeDstName == null || this.nodeDstName.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Destiny node name required.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        try {
            this.srcNodes = this.nodeRepository.getByTypedName(cloudName, this.zoneSrcName, this.nodeSrcName);
        } catch (ObjectNotFoundException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdErrPrintln("Error while getting source nodes. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // Both lookups run before the emptiness checks. A failed lookup is logged and reported on
        // standard error, and no node is changed.
        try {
            this.dstNodes = this.nodeRepository.getByTypedName(cloudName, this.zoneDstName, this.nodeDstName);
        } catch (ObjectNotFoundException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdErrPrintln("Error while getting destiny nodes. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // An empty result on either side ends the command before any source node is touched.
        if (this.srcNodes.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("No source nodes found.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        if (this.dstNodes.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("No destiny nodes found.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int populateNodes(List<Node> nodes) {
        // srcNodes is set by before(). If before() has not filled it, this is null and addAll
        // throws NullPointerException.
        nodes.addAll(this.srcNodes);
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int doExecuteCommand(Node node) {
        Map<String, Object> mainServerConfiguration;

        try {
            // The configuration is read from the node on each call and then written back whole, so
            // keys this command does not remove are kept.
            mainServerConfiguration = this.serverCommandRunner.getMainServerConfiguration(node);
        } catch (ServerCommandRunnerException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate("zone.disconnect.node.error", node.getHumanReadableId(), e.getMessage()));
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // A node with no zone map gets an empty one, which is written back even though nothing is
        // removed from it. An existing value must be a Map, or the cast below throws
        // ClassCastException.
        if (!mainServerConfiguration.containsKey("MAIN_SERVERS_IN_ZONE")) {
            mainServerConfiguration.put("MAIN_SERVERS_IN_ZONE", new HashMap<>());
        }

        Map nodeMainServersInZone = (Map)mainServerConfiguration.get("MAIN_SERVERS_IN_ZONE");

        // Entries are removed by destination node name, the same key the connect command uses, and
        // Map.remove ignores names that have no entry. If the source node is also a destination,
        // it loses its own loopback entry too.
        for (Node dstNode : this.dstNodes) {
            nodeMainServersInZone.remove(dstNode.getName());
        }

        try {
            // A write error is logged and reported for this node only, and this call returns an
            // error result.
            this.serverCommandRunner.setMainServerConfiguration(node, mainServerConfiguration);

            this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate("zone.disconnect.node.success", node.getHumanReadableId()));
        } catch (ServerCommandRunnerException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate("zone.disconnect.node.error", node.getHumanReadableId(), e.getMessage()));
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int after() {
        // Printed regardless of per-node outcomes, which this method doesn't inspect.
        this.getConsoleWriter().stdOutPrintln("Zone disconnected.");
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
