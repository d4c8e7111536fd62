/*
 * Lists the servers running inside the configured main server, one row per server with its type,
 * configured port and thread count. As in the other node executors, it echoes the node first and
 * aborts on failure, then resolves the name and zone with fallbacks. The server details are
 * required. The configuration and runtime attributes are optional and only affect the Port and
 * Status columns. Each port is read from the configuration attributes under a key built from the
 * server's name.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.output.impl.TableCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.pojo.MainServerLocalRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.Attributes;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.map.exceptions.ConfigurationAttributesMapException;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.ConfigurationAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;

public class NodeServersListCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

    public NodeServersListCommandExecutorImpl(final ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public CommandResult execute() {
        final MainServerRunnable node = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        try {
            serverCommandRunner.echoServer(node);
        } catch (final ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("echo.error", new Object[]{node.getHumanReadableId()});
        } catch (final ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(node.getHumanReadableId() + ": " + e.getMessage(), new Object[0]);
        }

        String nodeName;
        try {
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (final ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        String zoneName;
        try {
            zoneName = serverCommandRunner.getMainServerZone(node);
        } catch (final ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            zoneName = "-";
        }

        // The configuration lookup is nested so that it only runs after the details were obtained.
        // Its own failure is just logged and leaves the attributes null, so every port shows
        // "N/A". A failure of getMainServerInformation ends the command with the "node.servers"
        // error key.
        MainServerLocalRuntimeDetails mainServerLocalRuntimeDetails;
        Attributes nodeMainServerConfigurationAttributes = null;
        try {
            mainServerLocalRuntimeDetails = serverCommandRunner.getMainServerInformation(node);

            try {
                nodeMainServerConfigurationAttributes = serverCommandRunner.getMainServerConfigurationAttributes(node);
            } catch (final ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
            }
        } catch (final ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("node.servers.error.get_main_server_information", new Object[]{nodeName, e.getMessage()});
        } catch (final ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage(), new Object[0]);
        }

        Attributes nodeMainServerRuntimeAttributes = null;
        try {
            nodeMainServerRuntimeAttributes = serverCommandRunner.getMainServerRuntimeAttributes(node);
        } catch (final ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
        }

        // "-" covers both missing runtime attributes and attributes without a STATUS entry.
        String nodeStatus = "-";
        if (nodeMainServerRuntimeAttributes != null) {
            final String value = nodeMainServerRuntimeAttributes.getAttribute(RuntimeAttribute.STATUS);
            if (value != null) {
                nodeStatus = value;
            }
        }

        final TableCommandOutput tableCommandOutput = new TableCommandOutput();

        tableCommandOutput.setDataHeaders("Zone", "Node", "Status", "Server", "Type", "Port", "#Threads");
        // mainServerLocalRuntimeDetails is always assigned here, because both failure paths of its
        // lookup return early.
        for (final MainServerLocalRuntimeDetails.ServerStatusDetail serverStatusDetail : mainServerLocalRuntimeDetails.getServerStatusDetails()) {
            // Resets to null for each server, so a failed lookup never carries the previous
            // server's port into this row.
            Integer port = null;
            try {
                if (nodeMainServerConfigurationAttributes != null) {
                    // The key has the form "SERVERS:<name>:port", so a server named "http" is
                    // looked up as "SERVERS:http:port". The stored value must be an Integer for
                    // the cast to work.
                    port = (Integer) nodeMainServerConfigurationAttributes.getAttribute(new ConfigurationAttribute("SERVERS:" + serverStatusDetail.getName() + ":port"));
                }
            } catch (final ConfigurationAttributesMapException e) {
                actionsLogger.error(e);
            }
            tableCommandOutput.addDataRow(zoneName, nodeName, nodeStatus, serverStatusDetail.getName(),
                    serverStatusDetail.getMisaRiaCommonEntryPointType().getName(),
                    formatPort(port),
                    formatLong(serverStatusDetail.getMaxThreads()));
        }

        return CommandResult.executedCorrectly(tableCommandOutput);
    }

    /**
     * Returns "N/A" for null; otherwise the plain decimal digits.
     */
    private String formatLong(final Long value) {
        if (value == null) {
            return "N/A";
        }

        return String.valueOf(value);
    }

    /**
     * Returns "N/A" for null; otherwise the port as plain digits, for example 8080 gives "8080".
     */
    private String formatPort(final Integer value) {
        if (value == null) {
            return "N/A";
        }

        return String.valueOf(value);
    }

}
