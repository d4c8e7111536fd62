/*
 * Deactivates a node by unlinking it from every other node in its zone and then marking all its
 * microservices unavailable. processArguments reads the node and zone names. before() loads the
 * node and its main server configuration and must run before populateNodes, which reads
 * deactivatedNode. For each node in the zone, doExecuteCommand removes the pair from both
 * MAIN_SERVERS_IN_ZONE maps and writes the other node's configuration at once, while the
 * deactivated node's map is only changed in memory. after() writes that accumulated map, so it
 * needs every per-node call to have happened first.
 */
package com.misaria.console.command.executor.impl.node;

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

public class NodeDeactivateCommandExecutorImpl extends BaseNodeCommandExecutor {

    private NodeRepository nodeRepository;
    private ServerCommandRunner serverCommandRunner;

    private String nodeName;
    private String zoneName;

    private Node deactivatedNode;
    /**
     * Fetched once in before() and shared by every doExecuteCommand call, each of which removes
     * one entry from its MAIN_SERVERS_IN_ZONE map. It is written back only in after().
     */
    private Map<String, Object> deactiavtedNodeMainServerConfiguration;

    public NodeDeactivateCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments)
        throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
        this.serverCommandRunner = componentContainer.getBean(ServerCommandRunner.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Zero to two arguments: node name, then zone name, each defaulting to the context path.
        // For example, [] takes both from the path, [n2] takes only the zone from the path, and
        // [n2, eu] takes neither.
        if (arguments.size() > 2) {
            throw new CommandSyntaxException("Too many arguments.");
        }
        else {
            this.nodeName = arguments.size() > 0 ? arguments.get(0) :
                    this.getConsoleContext().getContextPath().getNodeName();
            this.zoneName = arguments.size() > 1 ? arguments.get(1) :
                    this.getConsoleContext().getContextPath().getZoneName();
        }
    }

    @Override
    protected int before() {
        // The cloud name can only come from the context path and is used only to build the node id
        // here.
        String cloudName = this.getConsoleContext().getContextPath().getCloudName();
        if (cloudName == null || cloudName.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        if (this.zoneName == null || this.zoneName.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Cannot determine zone name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        if (this.nodeName == null || this.nodeName.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Cannot determine node name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // get deactivated node
        try {
            this.deactivatedNode = nodeRepository.get(Node.id(cloudName, zoneName, nodeName));
        }
        catch (ObjectNotFoundException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdErrPrintln("Error getting node. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // get deactivated node configuration
        try {
            this.deactiavtedNodeMainServerConfiguration = this.serverCommandRunner.getMainServerConfiguration(this.deactivatedNode);
        }
        catch (ServerCommandRunnerException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate(
                            "node.deactivate.node.error", this.deactivatedNode.getHumanReadableId(), e.getMessage()));
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // adding MAIN_SERVERS_IN_ZONE if missing
        if(!this.deactiavtedNodeMainServerConfiguration.containsKey("MAIN_SERVERS_IN_ZONE")) {
            this.deactiavtedNodeMainServerConfiguration.put("MAIN_SERVERS_IN_ZONE", new HashMap<>());
        }

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int populateNodes(List<Node> nodes) {
        // The zone's node list includes the deactivated node itself, which doExecuteCommand skips
        // by id.
        nodes.addAll(this.nodeRepository.getByZoneId(deactivatedNode.getZoneId()));
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int doExecuteCommand(Node otherNode) {
        // Skipping self keeps the deactivated node's configuration from being fetched and written
        // here; after() handles it instead.
        if(otherNode.getId().equals(this.deactivatedNode.getId())) {
            return CommandExecutionResult.EXECUTED_CORRECTLY;
        }

        // get other node configuration
        Map<String, Object> otherNodeMainServerConfiguration;
        try {
            otherNodeMainServerConfiguration = this.serverCommandRunner.getMainServerConfiguration(otherNode);
        }
        catch (ServerCommandRunnerException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate(
                    "node.deactivate.node.error", otherNode.getHumanReadableId(), e.getMessage()));
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // adding MAIN_SERVERS_IN_ZONE if missing
        if(!otherNodeMainServerConfiguration.containsKey("MAIN_SERVERS_IN_ZONE")) {
            otherNodeMainServerConfiguration.put("MAIN_SERVERS_IN_ZONE", new HashMap<>());
        }

        // removing the nodes from each other's main servers in zone
        Map otherNodeMainServersInZone = (Map)otherNodeMainServerConfiguration.get("MAIN_SERVERS_IN_ZONE");
        // Entries are removed by node name. Example: deactivating A in a zone of A, B and C
        // removes A from B's map and B from A's map on this call, and does the same for C on the
        // next.
        otherNodeMainServersInZone.remove(this.deactivatedNode.getName());

        // This removal from the shared map happens before the write below, so the entry is gone
        // from the deactivated node's map even if that write fails.
        Map activatedNodeMainServersInZone = (Map)deactiavtedNodeMainServerConfiguration.get("MAIN_SERVERS_IN_ZONE");
        activatedNodeMainServersInZone.remove(otherNode.getName());

        // set other node configuration
        try {
            this.serverCommandRunner.setMainServerConfiguration(otherNode, otherNodeMainServerConfiguration);
            this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate(
                    "node.deactivate.node.success", otherNode.getHumanReadableId()));
        }
        catch (ServerCommandRunnerException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate(
                    "node.deactivate.node.error", otherNode.getHumanReadableId(), e.getMessage()));
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int after() {
        // set all microservices unavailable on deactivated node
        try {
            // Microservices are switched off before the configuration write. If this step fails,
            // the configuration built up by the per-node calls is not written.
            this.serverCommandRunner.setAllMicroservicesUnavailable(this.deactivatedNode);
            this.getConsoleWriter().stdOutPrintln("All microservices activated on node.");
        }
        catch(ServerCommandRunnerException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdOutPrintln("Error while activating all microservices on node.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // set deactivated node configuration
        try {
            // Writes the map with every other node's entry removed, as collected by the per-node
            // calls.
            this.serverCommandRunner.setMainServerConfiguration(this.deactivatedNode, this.deactiavtedNodeMainServerConfiguration);
            this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate(
                    "node.deactivate.node.success", this.deactivatedNode.getHumanReadableId()));
        }
        catch (ServerCommandRunnerException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate(
                    "node.deactivate.node.error", this.deactivatedNode.getHumanReadableId(), e.getMessage()));
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        this.getConsoleWriter().stdOutPrintln("Node deactivated: " + this.deactivatedNode.getName());
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

}
