/*
 * Asks the configured main server to release its locks and reports the result. The node is first
 * checked with an echo, which ends the command with an error if it fails. The server name is then
 * fetched, falling back to the node id, so later messages can name the node. A failed release
 * returns an error with the name and the exception message; otherwise a done message is returned.
 */
package com.misaria.console.command.executor.impl.lock;

import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;

public class LockReleaseCommandExecutorImpl
    extends BaseCommandExecutorWithServerCommandRunnerImpl {

    public LockReleaseCommandExecutorImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override public CommandResult execute() {
        MainServerRunnable node = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        try {
            // Echoing before any other call means an unreachable node is reported by its id, since
            // no server name is known yet.
            serverCommandRunner.echoServer(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("echo.error", node.getHumanReadableId());
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(node.getHumanReadableId() + ": " + e.getMessage());
        }

        String nodeName;
        try {
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            // Fall back to the node's human readable id
            nodeName = node.getHumanReadableId();
        }

        try {
            // Runs only after a successful echo; a failed name lookup does not stop the release.
            serverCommandRunner.releaseMainServerLocks(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(
                "lock.release.error.release_main_server_locks",
                nodeName, e.getMessage()
            );
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
        }

        return CommandResult.executedCorrectly("lock.release.info.done", nodeName);
    }
}
