/*
 * Asks the configured main server to shut down and reports the outcome. execute echoes the node
 * first, then resolves its name for messages, falling back to the human-readable id. It then calls
 * shutdownMainServer. A failed echo or a failed shutdown returns an error result; success returns
 * the "node.shutdown.info.done" message with the name.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;

public class NodeShutdownCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

    public NodeShutdownCommandExecutorImpl(final ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public CommandResult execute() {
        final MainServerRunnable node = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        // The echo is a reachability check: no shutdown is attempted if the node does not answer.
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
        // A failed name lookup only changes the label used in messages; the shutdown still
        // proceeds.
        try {
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (final ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        try {
            // Only a failure here, after the name is known, is reported with the node's name and
            // the exception message.
            serverCommandRunner.shutdownMainServer(node);
        } catch (final ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("node.shutdown.error.shutdown_main_server", new Object[]{nodeName, e.getMessage()});
        } catch (final ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage(), new Object[0]);
        }

        return CommandResult.executedCorrectly("node.shutdown.info.done", nodeName);
    }

}
