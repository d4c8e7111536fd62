/*
 * Force-terminates the configured main server. It first echoes the server as a reachability probe
 * and stops with an error if that fails. It then resolves a display name, falling back to the
 * human-readable id, and calls shutdownForceMainServer. Errors from the shutdown call are reported
 * under that name, and success returns node.terminate.info.done with the name. The echo must come
 * first so that an unreachable server is reported before any shutdown is attempted.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;

public class NodeTerminateCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

    public NodeTerminateCommandExecutorImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public CommandResult execute() {
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
        try {
            // Any echo failure aborts before the shutdown call; the messages use the
            // human-readable id because the server name has not been fetched yet.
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
            // Fetched only after a successful echo; a failure here is logged and does not stop the
            // termination.
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }
        try {
            // A runner error is reported with a translation key plus the name and message, while
            // not connected is reported as a literal "name: message" text.
            serverCommandRunner.shutdownForceMainServer(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("node.terminate.error.terminate_main_server",
                    new Object[] {nodeName, e.getMessage()});
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage(), new Object[0]);
        }
        // The done message receives the name resolved above as its single argument.
        return CommandResult.executedCorrectly("node.terminate.info.done", nodeName);
    }
}
