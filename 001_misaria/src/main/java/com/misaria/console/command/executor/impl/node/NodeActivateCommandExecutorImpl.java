/*
 * Activates a node in its zone by making it and every other node of the zone list each other's
 * main-server connection settings, then marking all of its microservices available. before loads
 * the activated node and its main-server configuration, making sure that configuration has a
 * MAIN_SERVERS_IN_ZONE map. populateNodes picks the zone's other nodes. For each of them,
 * doExecuteCommand writes the activated node's ip and four ports into that node's configuration
 * and adds that node's entry to the activated node's configuration in memory. after writes the
 * collected activated configuration once and then enables its microservices. The activatedNode and
 * configuration fields are shared by all these steps, so each later step needs before to have
 * succeeded.
 */
package com.misaria.console.command.executor.impl.node;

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

public class NodeActivateCommandExecutorImpl extends BaseNodeCommandExecutor {

    private NodeRepository nodeRepository;
    private ServerCommandRunner serverCommandRunner;

    /**
     * Taken from the arguments or the context path, with no wildcard fallback; either may be null
     * and is then rejected in before.
     */
    private String nodeName;
    private String zoneName;
    /**
     * Loaded in before and read by populateNodes, doExecuteCommand and after.
     */
    private Node activatedNode;
    /**
     * Fetched once in before, gains one MAIN_SERVERS_IN_ZONE entry per other node in
     * doExecuteCommand, and is written back only in after.
     */
    private Map<String, Object> actiavtedNodeMainServerConfiguration;

    public NodeActivateCommandExecutorImpl(ComponentContainer componentContainer,
                                           List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        nodeRepository = componentContainer.getBean(NodeRepository.class);
        serverCommandRunner = componentContainer.getBean(ServerCommandRunner.class);
    }

    /**
     * The argument order is node, then zone. Example: ["n2"] with context zone "z1" gives node
     * "n2" in zone "z1"; more than two arguments raises CommandSyntaxException.
     */
    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);
        if (arguments.size() > 2) {
            throw new CommandSyntaxException("Too many arguments.");
        }
        nodeName = arguments.size() > 0 ? arguments.get(0) : getConsoleContext().getContextPath().getNodeName();
        zoneName = arguments.size() > 1 ? arguments.get(1) : getConsoleContext().getContextPath().getZoneName();
    }

    @Override
    protected int before() {
        String cloudName = getConsoleContext().getContextPath().getCloudName();
        if (cloudName != null && !cloudName.isEmpty()) {
            if (zoneName != null && !zoneName.isEmpty()) {
                if (nodeName != null && !nodeName.isEmpty()) {
                    try {
                        activatedNode = nodeRepository.get(Node.id(cloudName, zoneName, nodeName));
                    } catch (ObjectNotFoundException e) {
                        getActionsLogger().error(e);
                        getConsoleWriter().stdErrPrintln("Error getting activatedNode. Caused by: " + e.getMessage());
                        return CommandExecutionResult.EXECUTION_ERROR;
                    }
                    try {
                        actiavtedNodeMainServerConfiguration = serverCommandRunner.getMainServerConfiguration(activatedNode);
                    } catch (ServerCommandRunnerException e) {
                        getActionsLogger().error(e);
                        getConsoleWriter().stdOutPrintln(getTranslationBundle().translate("node.activate.node.error",
                                activatedNode.getHumanReadableId(), e.getMessage()));
                        return CommandExecutionResult.EXECUTION_ERROR;
                    }
                    // Guarantees a map under this key so that the cast and put in doExecuteCommand
                    // have somewhere to store the other nodes' entries.
                    if (!actiavtedNodeMainServerConfiguration.containsKey("MAIN_SERVERS_IN_ZONE")) {
                        actiavtedNodeMainServerConfiguration.put("MAIN_SERVERS_IN_ZONE", new HashMap<String, Object>());
                    }
                    return CommandExecutionResult.EXECUTED_CORRECTLY;
                } else {
                    getConsoleWriter().stdErrPrintln("Cannot determine activatedNode name.");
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

    @Override
    protected int populateNodes(List<Node> nodes) {
        for (Node n : nodeRepository.getByZoneId(activatedNode.getZoneId())) {
            if (n.getId().equals(activatedNode.getId())) {
                continue;
            }
            nodes.add(n);
        }
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int doExecuteCommand(Node otherNode) {
        // Rebuilt for each other node from the same stored configuration; ConfigurationUtil.get
        // looks up each port by the key path that ConfigurationMapper gives for the setting.
        Map<String, Object> activatedNodeConfiguration = new HashMap<>();
        activatedNodeConfiguration.put("ip", activatedNode.getAddress());
        activatedNodeConfiguration.put("jlrmcPort", ConfigurationUtil.get(actiavtedNodeMainServerConfiguration,
                ConfigurationMapper.getMapping(SettingAttribute.SERVERS_JLRMC_PORT).getKeys()));
        activatedNodeConfiguration.put("queuePort", ConfigurationUtil.get(actiavtedNodeMainServerConfiguration,
                ConfigurationMapper.getMapping(SettingAttribute.SERVERS_QUEUE_PORT).getKeys()));
        activatedNodeConfiguration.put("transmissionPort", ConfigurationUtil.get(actiavtedNodeMainServerConfiguration,
                ConfigurationMapper.getMapping(SettingAttribute.SERVERS_TRANSMISSION_PORT).getKeys()));
        activatedNodeConfiguration.put("informationPort", ConfigurationUtil.get(actiavtedNodeMainServerConfiguration,
                ConfigurationMapper.getMapping(SettingAttribute.SERVERS_INFORMATION_PORT).getKeys()));

        Map<String, Object> otherNodeMainServerConfiguration;
        try {
            // Each peer's configuration is read fresh, and a failure here fails only this peer
            // without touching its stored configuration.
            otherNodeMainServerConfiguration = serverCommandRunner.getMainServerConfiguration(otherNode);
        } catch (ServerCommandRunnerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdOutPrintln(getTranslationBundle().translate("node.activate.node.error",
                    otherNode.getHumanReadableId(), e.getMessage()));
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        if (!otherNodeMainServerConfiguration.containsKey("MAIN_SERVERS_IN_ZONE")) {
            otherNodeMainServerConfiguration.put("MAIN_SERVERS_IN_ZONE", new HashMap<>());
        }

        // The raw Map cast relies on the value under this key being a map. Map.put replaces any
        // earlier entry with the same node name, so rerunning activation overwrites rather than
        // duplicates.
        Map otherNodeMainServersInZone = (Map) otherNodeMainServerConfiguration.get("MAIN_SERVERS_IN_ZONE");
        otherNodeMainServersInZone.put(activatedNode.getName(), activatedNodeConfiguration);

        Map<String, Object> otherNodeConfiguration = new HashMap<>();
        otherNodeConfiguration.put("ip", otherNode.getAddress());
        otherNodeConfiguration.put("jlrmcPort", ConfigurationUtil.get(otherNodeMainServerConfiguration,
                ConfigurationMapper.getMapping(SettingAttribute.SERVERS_JLRMC_PORT).getKeys()));
        otherNodeConfiguration.put("queuePort", ConfigurationUtil.get(otherNodeMainServerConfiguration,
                ConfigurationMapper.getMapping(SettingAttribute.SERVERS_QUEUE_PORT).getKeys()));
        otherNodeConfiguration.put("transmissionPort", ConfigurationUtil.get(otherNodeMainServerConfiguration,
                ConfigurationMapper.getMapping(SettingAttribute.SERVERS_TRANSMISSION_PORT).getKeys()));
        otherNodeConfiguration.put("informationPort", ConfigurationUtil.get(otherNodeMainServerConfiguration,
                ConfigurationMapper.getMapping(SettingAttribute.SERVERS_INFORMATION_PORT).getKeys()));

        // This entry is added before the peer's write below, so it stays in the activated node's
        // configuration even if that write fails.
        Map activatedNodeMainServersInZone = (Map) actiavtedNodeMainServerConfiguration.get("MAIN_SERVERS_IN_ZONE");
        activatedNodeMainServersInZone.put(otherNode.getName(), otherNodeConfiguration);

        // Only the peer's configuration is written here; the activated node's configuration is
        // written once, in after.
        try {
            serverCommandRunner.setMainServerConfiguration(otherNode, otherNodeMainServerConfiguration);
            getConsoleWriter().stdOutPrintln(getTranslationBundle().translate("node.activate.node.success", otherNode.getHumanReadableId()));
        } catch (ServerCommandRunnerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdOutPrintln(getTranslationBundle().translate("node.activate.node.error",
                    otherNode.getHumanReadableId(), e.getMessage()));
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int after() {
        try {
            serverCommandRunner.setMainServerConfiguration(activatedNode, actiavtedNodeMainServerConfiguration);
            getConsoleWriter().stdOutPrintln(getTranslationBundle().translate("node.activate.node.success", activatedNode.getHumanReadableId()));
        } catch (ServerCommandRunnerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdOutPrintln(getTranslationBundle().translate("node.activate.node.error",
                    activatedNode.getHumanReadableId(), e.getMessage()));
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        try {
            serverCommandRunner.setAllMicroservicesAvailable(activatedNode);
            getConsoleWriter().stdOutPrintln("All microservices activated on node.");
        } catch (ServerCommandRunnerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdOutPrintln("Error while activating all microservices on node.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        getConsoleWriter().stdOutPrintln("Node activated: " + activatedNode.getName());
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
