package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;

/**
 * Clears whichever deactivation is set on the configured node and reports done in every non-error
 * case.
 */
public class NodeActivateCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

    public NodeActivateCommandExecutorImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public CommandResult execute() {

        // getting config
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        // check if node is alive
        try {

            // Echo first so an unreachable node fails before any status query. The configured id
            // names it here.
            this.serverCommandRunner.echoServer(node);
        } catch (ServerCommandRunnerException e) {

            this.actionsLogger.error(e);
            return CommandResult.executedWithError("echo.error", node.getHumanReadableId());

        } catch (ServerCommandRunnerNotConnectedException e) {

            this.actionsLogger.error(e);
            return CommandResult.executedWithError(node.getHumanReadableId() + ": " + e.getMessage());
        }

        // first check node status etc. to determine if/what activation should be done
        String nodeName;
        // get node name
        try {

            // get node name
            nodeName = this.serverCommandRunner.getMainServerName(node);

        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            // log error
            this.actionsLogger.error(e);
            // set node name as main server runnable human readable id
            nodeName = node.getHumanReadableId();
        }

        // Force deactivation is checked first. When it is set, only it is removed, and the regular
        // flag is neither read nor cleared in this run. When neither flag is set, nothing is sent
        // and the command still reports done.
        try {
            // is force deactivated - if yes -> remove force deactivation
            boolean forceDeactivated = this.serverCommandRunner.isMainServerForceDeactivated(node);
            if (forceDeactivated) {

                // remove force deactivated node
                this.serverCommandRunner.activateForceMainServer(node);
            } else {
                // is regular deactivated
                boolean deactivated = this.serverCommandRunner.isMainServerDeactivated(node);
                if (deactivated) {
                    // remove deactivation
                    this.serverCommandRunner.activateMainServer(node);
                }
            }

        } catch (ServerCommandRunnerException e) {

            // log this event
            this.actionsLogger.error(e);
            // return error
            return CommandResult.executedWithError("node.activate.error.node", nodeName, e.getMessage());
        } catch (ServerCommandRunnerNotConnectedException e) {

            // log this event
            this.actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
        }

        // execute correctly
        return CommandResult.executedCorrectly("node.activate.info.done", nodeName);
    }

}
