/*
 * Registers a node in the repository from its address, using the node's own main server
 * configuration to settle its zone and name. processArguments takes the address and an optional
 * zone, which defaults to the context path zone. before() resolves a host name to an address and
 * builds newNode, which getNode exposes and doExecuteCommand queries, so doExecuteCommand needs
 * before() to have run. doExecuteCommand reconciles the zone stored on the node with the requested
 * one, creates the zone if it is missing, rejects a duplicate node name, writes the configuration
 * back when the zone was changed, and only then adds the node.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseSingleNodeCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.ServerCommandRunner;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.attributes.SettingAttribute;
import com.misaria.console.internal.model.attributes.mapper.ConfigurationMapper;
import com.misaria.console.internal.model.impl.Cloud;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.repository.exception.ObjectAlreadyAddedException;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.ConfigurationUtil;
import com.misaria.console.util.StringUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public class NodeConnectCommandExecutorImpl extends BaseSingleNodeCommandExecutor {

    private ZoneRepository zoneRepository;
    private NodeRepository nodeRepository;
    private ServerCommandRunner serverCommandRunner;

    /**
     * nodeIp starts as the first argument, which may be a host name, and before() replaces it with
     * the resolved address.
     */
    private String nodeIp;
    private String cloudName;
    /**
     * zoneName may stay null when neither an argument nor the context path gives one;
     * doExecuteCommand then fills it from the node's configuration.
     */
    private String zoneName;
    /**
     * Connection target built in before() from the address and the nodes configuration. The node
     * that is finally stored is a separate object carrying the name the server reports.
     */
    private Node newNode;

    public NodeConnectCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments)
        throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.zoneRepository = componentContainer.getBean(ZoneRepository.class);
        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
        this.serverCommandRunner = componentContainer.getBean(ServerCommandRunner.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // One or two arguments are accepted: the address, then an optional zone name. For example,
        // [node1] takes the zone from the context path, while [node1, eu] uses eu.
        if (arguments.size() < 1) {
            throw new CommandSyntaxException("Node address required.");
        }
        else if (arguments.size() > 2) {
            throw new CommandSyntaxException("Too many arguments.");
        }
        else {
            this.nodeIp = arguments.get(0);
            this.zoneName = arguments.size() > 1 ? arguments.get(1) : this.getConsoleContext().getContextPath().getZoneName();
        }
    }

    @Override
    protected int before() {
        this.cloudName = this.getConsoleContext().getContextPath().getCloudName();
        if (cloudName == null || cloudName.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        if (this.nodeIp == null || this.nodeIp.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Cannot determine node address.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        // An address that is not a literal IP is looked up and replaced by the textual form of the
        // resolved address, so both newNode and the stored node use an address rather than a host
        // name. A failed lookup stops the command.
        if (!StringUtil.isIPAddress(nodeIp)) {
            try {
                InetAddress inetAddress = InetAddress.getByName(nodeIp);
                nodeIp = inetAddress.getHostAddress();
            }
            catch (UnknownHostException e) {
                this.getActionsLogger().error(e);
                this.getConsoleWriter().stdErrPrintln("Error while resolving node address (unknown host).");
                return CommandExecutionResult.EXECUTION_ERROR;
            }
        }

        // A null zone name becomes an empty string only for this id, because the zone is not known
        // until the node's configuration is read. this.zoneName itself stays null.
        this.newNode = new Node(this.nodeIp, Zone.id(this.cloudName, this.zoneName == null ? "" : this.zoneName),
                nodeIp,
                this.getConsoleConfiguration().getNodesConfiguration().getTransmissionPort(),
                this.getConsoleConfiguration().getNodesConfiguration().getConnectionTimeout(),
                this.getConsoleConfiguration().getNodesConfiguration().getReadTimeout());
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected Node getNode() {
        return newNode;
    }

    @Override
    protected int doExecuteCommand() {
        Map<String, Object> nodeMainServerConfiguration;

        // getting node main server configuration
        try {
            nodeMainServerConfiguration = this.serverCommandRunner.getMainServerConfiguration(this.newNode);
        }
        catch (ServerCommandRunnerException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate(
                    "node.connect.node.error", this.nodeIp, e.getMessage()));
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        // Set only when the zone name was written into the fetched configuration. That
        // configuration is then pushed back to the node before it is added.
        boolean updateNode = false;

        // checking zone name
        String readedZoneName = (String) ConfigurationUtil.get(nodeMainServerConfiguration,
                ConfigurationMapper.getMapping(SettingAttribute.ZONE_NAME).getKeys());

        // Four cases decide the zone, tested in order. If both zones are unknown, the command
        // fails. If the stored zone is not default and differs from the requested one, it fails.
        // If the stored zone is default and a different zone is requested, or no zone is stored
        // and one is requested, the requested zone is written into the configuration; && binds
        // tighter than || in that condition. Otherwise, with no requested zone, the stored one is
        // adopted. Example: stored default and requested eu gives eu with updateNode true; stored
        // eu and requested none gives zoneName eu and no write.
        if (readedZoneName == null && this.zoneName == null) {
            String msg = "Zone not set for node and cannot be determined from parameter or context path.";
            this.getActionsLogger().error(msg);
            this.getConsoleWriter().stdErrPrintln(msg);
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        else if (readedZoneName != null && !readedZoneName.equals("default") && this.zoneName != null
                && !readedZoneName.equals(this.zoneName)) {
            String msg = "Node already connected to different zone.";
            this.getActionsLogger().error(msg);
            this.getConsoleWriter().stdErrPrintln(msg);
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        else if (readedZoneName != null && readedZoneName.equals("default") && this.zoneName != null
                && !this.zoneName.equals("default") || readedZoneName == null && this.zoneName != null) {
            ConfigurationUtil.put(nodeMainServerConfiguration,
                    ConfigurationMapper.getMapping(SettingAttribute.ZONE_NAME).getKeys(), this.zoneName);
            updateNode = true;
        }
        else if (this.zoneName == null) {
            this.zoneName = readedZoneName;
        }

        // checking zone existence, adding zone if missing
        try {
            // Only existence is checked, and the returned zone is discarded. A missing zone is
            // created under the current cloud so the node's zone id resolves afterwards.
            this.zoneRepository.get(Zone.id(this.cloudName, this.zoneName));
        }
        catch (ObjectNotFoundException e) {
            try {
                this.zoneRepository.add(new Zone(this.zoneName, Cloud.id(this.cloudName)));
            }
            catch (ObjectAlreadyAddedException e1) {
                this.getActionsLogger().error("This error should never happen.");
                return CommandExecutionResult.EXECUTION_ERROR;
            }
            catch (RepositorySerializerException e1) {
                this.getActionsLogger().error(e1);
                this.getConsoleWriter().stdErrPrintln("Error while adding zone. Caused by: " + e1.getMessage());
                return CommandExecutionResult.EXECUTION_ERROR;
            }
        }

        // adding node
        String readedNodeName = ((String) ConfigurationUtil.get(nodeMainServerConfiguration,
                ConfigurationMapper.getMapping(SettingAttribute.MAIN_SERVER_NAME).getKeys()));
        // Unlike newNode, this node carries the name read from the server's main server name
        // setting and the zone settled above. It is the one that is written to and stored.
        Node node = new Node(readedNodeName, Zone.id(this.cloudName, this.zoneName),
                this.nodeIp,
                this.getConsoleConfiguration().getNodesConfiguration().getTransmissionPort(),
                this.getConsoleConfiguration().getNodesConfiguration().getConnectionTimeout(),
                this.getConsoleConfiguration().getNodesConfiguration().getReadTimeout());

        // A node with the same name is rejected before its configuration is written.
        try {
            // A successful lookup means the id is taken. Only ObjectNotFoundException lets the
            // flow continue to the write and the add.
            this.nodeRepository.get(node.getId());
            this.getConsoleWriter().stdErrPrintln("Node with same name already added.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        catch (ObjectNotFoundException e) {
            // not added yet
        }

        // The write happens before the repository add. If it fails, the node is not added to
        // the repository.
        if (updateNode) {
            try {
                this.serverCommandRunner.setMainServerConfiguration(node, nodeMainServerConfiguration);
                this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate(
                        "node.connect.node.success", node.getHumanReadableId()));
            } catch (ServerCommandRunnerException e) {
                this.getActionsLogger().error(e);
                this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate(
                        "node.connect.node.error", node.getHumanReadableId(), e.getMessage()));
                return CommandExecutionResult.EXECUTION_ERROR;
            }
        }

        try {
            // The add is still guarded against a duplicate, which reports the same message as the
            // lookup above.
            node = this.nodeRepository.add(node);
        }
        catch (ObjectAlreadyAddedException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdErrPrintln("Node with same name already added.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        catch (RepositorySerializerException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdErrPrintln("Error while adding node. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        this.getConsoleWriter().stdOutPrintln("Node connected: " + node.getName());
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
