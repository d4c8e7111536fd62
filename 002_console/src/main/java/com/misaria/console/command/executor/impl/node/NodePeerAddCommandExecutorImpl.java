/*
 * Adds a named peer entry to the configuration of the configured main server node. The
 * constructors settle the four port values, taking any that are not given from the console's peer
 * configuration. execute echoes the node and resolves its display name. It then turns a host name
 * into an IP address if needed, reads the node's whole configuration map, inserts an entry with
 * the IP and ports under NODE_PEERS, and writes the whole map back. An existing peer with the same
 * name stops the command before anything is written.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.command.runner.exception.CommandInterruptedException;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.util.StringUtil;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class NodePeerAddCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

    /**
     * Key of the new entry under NODE_PEERS; it is also reported in the success message.
     */
    private String externalNodeName;
    /**
     * Host name or IP address as given. execute replaces it with the resolved address when it is
     * not already an IP address.
     */
    private String externalNodeIp;
    /**
     * Each port field is set by the private constructor, either to the given value or to the one
     * from the peer configuration.
     */
    private Integer jlrmcPort;
    private Integer queuePort;
    private Integer transmissionPort;
    private Integer informationPort;

    /**
     * Short form: passes nulls so that all four ports come from the console's peer configuration.
     */
    public NodePeerAddCommandExecutorImpl(ComponentContainer componentContainer, String externalNodeName, String externalNodeIp) throws CommandSyntaxException {
        this(componentContainer, externalNodeName, externalNodeIp, null, null, null, null);
    }

    public NodePeerAddCommandExecutorImpl(ComponentContainer componentContainer, String externalNodeName, String externalNodeIp,
                                          int jlrmcPort, int queuePort, int transmissionPort, int informationPort) {

        // Boxes the primitives so the private constructor sees non-null values and keeps them
        // instead of using defaults.
        this(componentContainer, externalNodeName, externalNodeIp, new Integer(jlrmcPort), new Integer(queuePort), new Integer(transmissionPort), new Integer(informationPort));
    }

    /**
     * A null port means "take the value from ConsoleConfiguration's peer configuration". Each port
     * is decided on its own, though the public constructors pass either all four or none.
     */
    private NodePeerAddCommandExecutorImpl(ComponentContainer componentContainer, String externalNodeName, String externalNodeIp,
                                           Integer jlrmcPort, Integer queuePort, Integer transmissionPort, Integer informationPort) {
        super(componentContainer);

        this.externalNodeName = externalNodeName;
        this.externalNodeIp = externalNodeIp;

        // get configuration
        ConsoleConfiguration consoleConfiguration = componentContainer.getBean(ConsoleConfiguration.class);
        if (jlrmcPort != null) {
            this.jlrmcPort = jlrmcPort;
        } else {
            this.jlrmcPort = consoleConfiguration.getPeerConfiguration().getJlrmcPort();
        }
        if (queuePort != null) {
            this.queuePort = queuePort;
        } else {
            this.queuePort = consoleConfiguration.getPeerConfiguration().getQueuePort();
        }
        if (transmissionPort != null) {
            this.transmissionPort = transmissionPort;
        } else {
            this.transmissionPort = consoleConfiguration.getPeerConfiguration().getTransmissionPort();
        }
        if (informationPort != null) {
            this.informationPort = informationPort;
        } else {
            this.informationPort = consoleConfiguration.getPeerConfiguration().getInformationPort();
        }
    }

    @Override
    public CommandResult execute() {

        // getting config
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        // check if node is alive
        try {

            // The echo comes first. If it fails, the node is named by its runnable id, because the
            // server name has not been fetched.
            this.serverCommandRunner.echoServer(node);
        } catch (ServerCommandRunnerException e) {

            this.actionsLogger.error(e);
            return CommandResult.executedWithError("echo.error", node.getHumanReadableId());

        } catch (ServerCommandRunnerNotConnectedException e) {

            this.actionsLogger.error(e);
            return CommandResult.executedWithError(node.getHumanReadableId() + ": " + e.getMessage());
        }

        // get node name
        String nodeName;
        // A failed name lookup is logged and the runnable id is used instead; the command goes on.
        try {

            // get node name
            nodeName = this.serverCommandRunner.getMainServerName(node);

        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            // log error
            this.actionsLogger.error(e);
            // set node name as main server runnable human readable id
            nodeName = node.getHumanReadableId();
        }

        // check if external node ip is ip address (if not - convert)
        if (!StringUtil.isIPAddress(this.externalNodeIp)) {
            try {
                // get ip address
                InetAddress inetAddress = InetAddress.getByName(this.externalNodeIp);
                // set to external node ip parameter
                this.externalNodeIp = inetAddress.getHostAddress();

            } catch (UnknownHostException e) {
                // log error
                this.actionsLogger.error(e);
                // On failure the field still holds the original name, so the error message shows
                // what was typed.
                return CommandResult.executedWithError("node.peer.add.error.unknown_host", this.externalNodeIp);
            }
        }

        // The full map is read here and written back unchanged apart from the NODE_PEERS section.
        Map<String, Object> nodeMainServerConfiguration;
        try {

            // get main server configuration
            nodeMainServerConfiguration = this.serverCommandRunner.getMainServerConfiguration(node);

        } catch (ServerCommandRunnerException e) {

            // log this event
            this.actionsLogger.error(e);
            // return error
            return CommandResult.executedWithError("node.peer.add.error.get_main_server_configuration", nodeName, e.getMessage());
        } catch (ServerCommandRunnerNotConnectedException e) {

            // log this event
            this.actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
        }

        // create node configuration
        Map<String, Object> externalNodeConfiguration = new HashMap<>();

        // The resolved IP and the four ports form the per-peer map that is stored on the node.
        externalNodeConfiguration.put("ip", this.externalNodeIp);
        externalNodeConfiguration.put("jlrmcPort", this.jlrmcPort);
        externalNodeConfiguration.put("queuePort", this.queuePort);
        externalNodeConfiguration.put("transmissionPort", this.transmissionPort);
        externalNodeConfiguration.put("informationPort", this.informationPort);

        // check if node peer configuration exists (if not - create)
        if (!nodeMainServerConfiguration.containsKey("NODE_PEERS")) {
            // A node with no peers yet gets an empty map, so the lookup below never finds null
            // under this key.
            nodeMainServerConfiguration.put("NODE_PEERS", new HashMap<String, Object>());
        }

        // check if interrupted
        if (Thread.currentThread().isInterrupted()) {
            // Checked after the reads and before any write, so stopping here leaves the node's
            // configuration untouched. Because execute declares no exceptions, this exception must
            // be unchecked.
            throw new CommandInterruptedException();
        }

        // get node peers (map of map)
        Map<String, Object> nodeMainServersInZone = (Map<String, Object>) nodeMainServerConfiguration.get("NODE_PEERS");
        // check if node with given name already exists
        if (nodeMainServersInZone.containsKey(this.externalNodeName)) {
            // return error info
            return CommandResult.executedWithError("node.peer.add.error.name_already_exist", nodeName, this.externalNodeName);
        }

        // put external node configuration
        nodeMainServersInZone.put(this.externalNodeName, externalNodeConfiguration);


        // Writes back the full map including the new peer. Because of the name check above, an
        // existing entry is never replaced.
        try {

            // set main server configuration
            this.serverCommandRunner.setMainServerConfiguration(node, nodeMainServerConfiguration);

        } catch (ServerCommandRunnerException e) {

            // log this event
            this.actionsLogger.error(e);
            // return error
            return CommandResult.executedWithError("node.peer.add.error.set_main_server_configuration", nodeName, e.getMessage());
        } catch (ServerCommandRunnerNotConnectedException e) {

            // log this event
            this.actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
        }

        // execute correctly
        return CommandResult.executedCorrectly("node.peer.add.info.done", this.externalNodeName);
    }

}
