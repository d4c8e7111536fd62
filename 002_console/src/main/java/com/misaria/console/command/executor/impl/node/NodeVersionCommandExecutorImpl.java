/*
 * Reports the configured main server's product information as a one-row table with its zone, node
 * name, product name, code name, version and commit number. An echo probe runs first, and any
 * failure there ends the command before other queries are made. Name and zone lookups fall back to
 * the human-readable id and "-". Failing to read the product information ends the command with an
 * error result, using the name resolved just before. The table is built only after every remote
 * call has succeeded or fallen back.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.common.various.MisaRiaMainServerProductInformation;
import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.output.impl.TableCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;

public class NodeVersionCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

    public NodeVersionCommandExecutorImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public CommandResult execute() {
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
        try {
            // This echo is the reachability check; both failures return early with the
            // human-readable id, because the server name is not known yet.
            serverCommandRunner.echoServer(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("echo.error", new Object[] {node.getHumanReadableId()});
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(node.getHumanReadableId() + ": " + e.getMessage(), new Object[0]);
        }
        String nodeName;
        try {
            // A name-lookup failure is only logged; the human-readable id is used as the node name
            // from here on.
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }
        String zoneName;
        try {
            zoneName = serverCommandRunner.getMainServerZone(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            // "-" in the Zone column marks an unreadable zone.
            zoneName = "-";
        }
        MisaRiaMainServerProductInformation mainServerProductInformation;
        try {
            // This is the only call after the echo whose failure ends the command, since it
            // supplies four of the six table cells.
            mainServerProductInformation = serverCommandRunner.getMainServerProductInformation(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            // A runner error is reported through a translation key with the node name and
            // exception message as arguments.
            return CommandResult.executedWithError("node.version.error.get_main_server_product_information",
                    new Object[]{nodeName, e.getMessage()});
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            // Not connected is reported as a literal "name: message" text with no arguments.
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage(), new Object[0]);
        }
        TableCommandOutput tableCommandOutput = new TableCommandOutput();
        // The header order must match the argument order of addDataRow below, one value per
        // column.
        tableCommandOutput.setDataHeaders("Zone", "Node", "ProductName", "CodeName", "Version", "CommitNo");
        tableCommandOutput.addDataRow(zoneName, nodeName,
                mainServerProductInformation.getName(),
                mainServerProductInformation.getCode(),
                mainServerProductInformation.getVersion(),
                mainServerProductInformation.getCommitNo());
        return CommandResult.executedCorrectly(tableCommandOutput);
    }
}
