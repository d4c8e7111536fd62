/*
 * Builds a one-row table for the configured main server showing its zone, name, microservice count
 * and runtime status, each fetched through the inherited server command runner. A failed name or
 * zone lookup is logged and replaced by a fallback value (the node's human-readable id, or "-"),
 * so the table is still produced. A failed runtime-attribute query always ends the command with an
 * error result. A failed microservice listing also ends it with an error, unless the runner
 * reports it is not connected; then the count shows as "N/A". The thread's interrupt flag is
 * checked once, before the runtime-attribute query.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.output.impl.TableCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.command.runner.exception.CommandInterruptedException;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.Attributes;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;

import java.util.List;

public class NodeStatusCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

    public NodeStatusCommandExecutorImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public CommandResult execute() {
        // Every runner call below targets this configured main server bean.
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
        String nodeName;
        try {
            // The resolved name is used in the table row and in every error message further down.
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            // Either exception is non-fatal here; the human-readable id is used as the node name
            // instead.
            nodeName = node.getHumanReadableId();
        }
        String zoneName;
        try {
            zoneName = serverCommandRunner.getMainServerZone(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            // "-" in the Zone column means the zone could not be read.
            zoneName = "-";
        }
        TableCommandOutput tableCommandResult = new TableCommandOutput();
        tableCommandResult.setDataHeaders("Zone", "Node", "#Micro", "Status");
        // An interrupted thread ends the command with CommandInterruptedException before any
        // further server query is issued.
        if (Thread.currentThread().isInterrupted()) {
            throw new CommandInterruptedException();
        }
        Attributes mainServerRuntimeAttributes;
        try {
            mainServerRuntimeAttributes = serverCommandRunner.getMainServerRuntimeAttributes(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("node.status.error.get_main_server_runtime_attributes",
                    new Object[]{nodeName, e.getMessage()});
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage(), new Object[0]);
        }
        // Status stays "-" when the attributes object is null or has no STATUS entry.
        String nodeStatus = "-";
        if (mainServerRuntimeAttributes != null) {
            String value = mainServerRuntimeAttributes.getAttribute(RuntimeAttribute.STATUS);
            if (value != null) {
                nodeStatus = value;
            }
        }
        // -1 means "count unknown" and is rendered as "N/A"; it survives only through the
        // not-connected catch below, because the other catch returns.
        Integer microservicesNumber = -1;
        List<String> microservicesNames;
        try {
            microservicesNames = serverCommandRunner.getMicroservicesNames(node);
            microservicesNumber = microservicesNames.size();
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("node.status.error.get_microservices_names",
                    new Object[]{nodeName, e.getMessage()});
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
        }
        // For example, three microservice names give "3" and an empty list gives "0"; only the -1
        // from the not-connected case gives "N/A".
        tableCommandResult.addDataRow(zoneName, nodeName, microservicesNumber < 0 ? "N/A" : String.valueOf(microservicesNumber),
                nodeStatus);
        return CommandResult.executedCorrectly(tableCommandResult);
    }
}
