/*
 * Removes a named peer entry from the NODE_PEERS section of the configured main server node's
 * configuration. execute echoes the node, resolves its display name, reads the whole configuration
 * map, deletes the entry locally and writes the whole map back. A name that is not present ends
 * the command with an error, and nothing is written.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.command.runner.exception.CommandInterruptedException;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;

import java.util.HashMap;
import java.util.Map;

public class NodePeerRemoveCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

    /**
     * Key of the entry to delete under NODE_PEERS; it is also reported in the success message.
     */
    private String externalNodeName;

    public NodePeerRemoveCommandExecutorImpl(ComponentContainer componentContainer, String externalNodeName) {
        super(componentContainer);
        this.externalNodeName = externalNodeName;
    }

    @Override
    public CommandResult execute() {

        // getting config
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        // check if node is alive
        try {

            // The echo must succeed first. On failure the node is named by its runnable id,
            // because the server name is not known yet.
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
        // A failed name lookup is logged and the runnable id stands in for the name in later
        // messages.
        try {

            // get node name
            nodeName = this.serverCommandRunner.getMainServerName(node);

        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            // log error
            this.actionsLogger.error(e);
            // set node name as main server runnable human readable id
            nodeName = node.getHumanReadableId();
        }


        // Read in full so that it can be written back whole after the one entry is removed.
        Map<String, Object> nodeMainServerConfiguration;
        try {

            // get main server configuration
            nodeMainServerConfiguration = this.serverCommandRunner.getMainServerConfiguration(node);

        } catch (ServerCommandRunnerException e) {

            // log this event
            this.actionsLogger.error(e);
            // return error
            return CommandResult.executedWithError("node.peer.remove.error.get_main_server_configuration", nodeName, e.getMessage());
        } catch (ServerCommandRunnerNotConnectedException e) {

            // log this event
            this.actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
        }

        // check if node peer configuration exists (if not - create)
        if (!nodeMainServerConfiguration.containsKey("NODE_PEERS")) {
            // A missing NODE_PEERS section becomes an empty map, so the lookup below reports
            // no_external_node instead of failing on null.
            nodeMainServerConfiguration.put("NODE_PEERS", new HashMap<String, Object>());
        }

        // check if interrupted
        if (Thread.currentThread().isInterrupted()) {
            // Checked before any write, so the node's configuration is unchanged if the command
            // stops here.
            throw new CommandInterruptedException();
        }

        // get node peers (map of map)
        Map<String, Object> nodeMainServersInZone = (Map<String, Object>) nodeMainServerConfiguration.get("NODE_PEERS");
        // check if node with given name exists
        if (!nodeMainServersInZone.containsKey(this.externalNodeName)) {
            // return error info
            return CommandResult.executedWithError("node.peer.remove.error.no_external_node", nodeName, this.externalNodeName);
        }

        // remove external node
        nodeMainServersInZone.remove(this.externalNodeName);

        // Reached only when the peer existed, so an empty NODE_PEERS section added above is never
        // written back on its own.
        try {

            // set main server configuration
            this.serverCommandRunner.setMainServerConfiguration(node, nodeMainServerConfiguration);

        } catch (ServerCommandRunnerException e) {

            // log this event
            this.actionsLogger.error(e);
            // return error
            return CommandResult.executedWithError("node.peer.remove.error.set_main_server_configuration", nodeName, e.getMessage());
        } catch (ServerCommandRunnerNotConnectedException e) {

            // log this event
            this.actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
        }

        // execute correctly
        return CommandResult.executedCorrectly("node.peer.remove.info.done", this.externalNodeName);
    }

}
