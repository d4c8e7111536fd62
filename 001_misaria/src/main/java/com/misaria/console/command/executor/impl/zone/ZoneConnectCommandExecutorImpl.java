/*
 * Connects the nodes of one zone to those of another by writing each destination node's address
 * and ports into every source node's main server configuration. before() validates the four names
 * and resolves the source and destination node lists within the console's current cloud. It also
 * caches each destination's main server configuration. populateNodes() hands the source nodes to
 * the base class, and doExecuteCommand() rewrites one source node at a time. The node lists and
 * the cache are shared fields, so populateNodes() and doExecuteCommand() depend on before() having
 * filled them first.
 */
package com.misaria.console.command.executor.impl.zone;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseNodeCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.ServerCommandRunner;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.attributes.SettingAttribute;
import com.misaria.console.internal.model.attributes.mapper.ConfigurationMapper;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.ConfigurationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoneConnectCommandExecutorImpl extends BaseNodeCommandExecutor {
    private NodeRepository nodeRepository;
    private ServerCommandRunner serverCommandRunner;

    private String zoneSrcName;
    private String nodeSrcName;
    private String zoneDstName;
    private String nodeDstName;

    /**
     * Set only by before(). populateNodes() adds srcNodes to the node list, and each
     * doExecuteCommand() call iterates dstNodes to build its entries.
     */
    private List<Node> srcNodes;
    private List<Node> dstNodes;

    /**
     * Main server configuration of each destination node, read once in before(), so the port
     * lookups in doExecuteCommand() don't contact a destination again for each source node. Keys
     * are Node objects, so lookups depend on Node's equals and hashCode.
     */
    private Map<Node, Map> dstNodesMainServerConfigurationMap;

    public ZoneConnectCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
        this.serverCommandRunner = componentContainer.getBean(ServerCommandRunner.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // The count must be exact, and the order is source zone, source node, destination zone,
        // destination node. For example "a n1 b n2" connects n1 in zone a to n2 in zone b.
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
        // Both node lookups are scoped to the cloud of the console's current context path, so
        // without a cloud name the command fails before any argument is checked.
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

        // Both lookups must succeed before either list is checked for emptiness. A lookup can also
        // return an empty list, which is rejected below.
        try {
            this.srcNodes = this.nodeRepository.getByTypedName(cloudName, this.zoneSrcName, this.nodeSrcName);
        } catch (ObjectNotFoundException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdErrPrintln("Error while getting source nodes. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        try {
            this.dstNodes = this.nodeRepository.getByTypedName(cloudName, this.zoneDstName, this.nodeDstName);
        } catch (ObjectNotFoundException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdErrPrintln("Error while getting destiny nodes. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        if (this.srcNodes.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("No source nodes found.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        if (this.dstNodes.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("No destiny nodes found.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        this.dstNodesMainServerConfigurationMap = new HashMap<>();

        // Any single destination whose configuration can't be read stops the whole command before
        // any source node is changed. That error goes to standard output as a translated per-node
        // message, unlike the earlier checks, which use standard error.
        for (Node dstNode : this.dstNodes) {
            try {
                this.dstNodesMainServerConfigurationMap.put(dstNode, this.serverCommandRunner.getMainServerConfiguration(dstNode));
            } catch (ServerCommandRunnerException e) {
                this.getActionsLogger().error(e);
                this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate("zone.connect.node.error", dstNode.getHumanReadableId(), e.getMessage()));
                return CommandExecutionResult.EXECUTION_ERROR;
            }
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

        // The source node's configuration is read fresh here rather than taken from the cached
        // map, even when the source is also a destination. The write-back therefore keeps whatever
        // the node holds at this moment.
        try {
            mainServerConfiguration = this.serverCommandRunner.getMainServerConfiguration(node);
        } catch (ServerCommandRunnerException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate("zone.connect.node.error", node.getHumanReadableId(), e.getMessage()));
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // An empty zone map is created when the node has none. An existing value must be a Map, or
        // the cast below throws ClassCastException.
        if (!mainServerConfiguration.containsKey("MAIN_SERVERS_IN_ZONE")) {
            mainServerConfiguration.put("MAIN_SERVERS_IN_ZONE", new HashMap<>());
        }

        Map nodeMainServersInZone = (Map)mainServerConfiguration.get("MAIN_SERVERS_IN_ZONE");

        // Each destination becomes an entry keyed by its name, holding its address and four ports.
        // An existing entry with that name is replaced, and if two destinations share a name, only
        // the later one remains.
        for (Node dstNode : this.dstNodes) {
            Map<String, Object> dstNodeConfiguration = new HashMap<>();

            dstNodeConfiguration.put("ip", dstNode.getAddress());

            // Each port comes from the destination's cached configuration, passed to
            // ConfigurationUtil.get with the key list that ConfigurationMapper gives for that port
            // setting.
            dstNodeConfiguration.put("jlrmcPort", ConfigurationUtil.get(this.dstNodesMainServerConfigurationMap.get(dstNode), ConfigurationMapper.getMapping(SettingAttribute.SERVERS_JLRMC_PORT).getKeys()));
            dstNodeConfiguration.put("queuePort", ConfigurationUtil.get(this.dstNodesMainServerConfigurationMap.get(dstNode), ConfigurationMapper.getMapping(SettingAttribute.SERVERS_QUEUE_PORT).getKeys()));
            dstNodeConfiguration.put("transmissionPort", ConfigurationUtil.get(this.dstNodesMainServerConfigurationMap.get(dstNode), ConfigurationMapper.getMapping(SettingAttribute.SERVERS_TRANSMISSION_PORT).getKeys()));
            dstNodeConfiguration.put("informationPort", ConfigurationUtil.get(this.dstNodesMainServerConfigurationMap.get(dstNode), ConfigurationMapper.getMapping(SettingAttribute.SERVERS_INFORMATION_PORT).getKeys()));

            // When the destination is the node being configured (matched by id), its entry uses
            // the loopback address instead of its own external address.
            if (dstNode.getId().equals(node.getId())) {
                dstNodeConfiguration.put("ip", "127.0.0.1");
            }

            nodeMainServersInZone.put(dstNode.getName(), dstNodeConfiguration);
        }

        try {
            // The whole configuration is written back, including keys this command did not touch.
            // The success line is printed only after the write returns.
            this.serverCommandRunner.setMainServerConfiguration(node, mainServerConfiguration);

            this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate("zone.connect.node.success", node.getHumanReadableId()));
        } catch (ServerCommandRunnerException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate("zone.connect.node.error", node.getHumanReadableId(), e.getMessage()));
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int after() {
        // Printed unconditionally, because this method doesn't look at the per-node results.
        this.getConsoleWriter().stdOutPrintln("Zone connected.");
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
