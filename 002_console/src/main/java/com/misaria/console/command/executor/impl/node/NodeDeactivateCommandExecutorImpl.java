package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;

/**
 * Sets either force or regular deactivation on the configured node, chosen by the force flag.
 */
public class NodeDeactivateCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

    private boolean force;

    public NodeDeactivateCommandExecutorImpl(ComponentContainer componentContainer, boolean force) throws CommandSyntaxException {
        super(componentContainer);
        this.force = force;
    }

    @Override
    public CommandResult execute() {

        // getting config
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        // check if node is alive
        try {

            // Echo first so an unreachable node fails before any status query.
            this.serverCommandRunner.echoServer(node);
        } catch (ServerCommandRunnerException e) {

            this.actionsLogger.error(e);
            return CommandResult.executedWithError("echo.error", node.getHumanReadableId());

        } catch (ServerCommandRunnerNotConnectedException e) {

            this.actionsLogger.error(e);
            return CommandResult.executedWithError(node.getHumanReadableId() + ": " + e.getMessage());
        }

        // first check node status etc. to determine if/what deactivation should be done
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

        // Each branch reads the current state and sends a deactivation only when it is not already
        // set, so repeating the command is a no-op that still reports done. The force branch
        // ignores the regular flag, and the regular branch ignores the force flag.
        try {
            // force deactivation
            if (this.force) {
                // is force deactivated - if not -> set force deactivation
                boolean forceDeactivated = this.serverCommandRunner.isMainServerForceDeactivated(node);
                if (!forceDeactivated) {
                    // set force deactivation
                    this.serverCommandRunner.deactivateForceMainServer(node);
                }
            }
            // regular deactivation
            else {

                // is deactivated - if not -> set deactivation
                boolean deactivated = this.serverCommandRunner.isMainServerDeactivated(node);
                if (!deactivated) {
                    // set deactivation
                    this.serverCommandRunner.deactivateMainServer(node);
                }
            }
        } catch (ServerCommandRunnerException e) {

            // log this event
            this.actionsLogger.error(e);
            // return error
            return CommandResult.executedWithError("node.deactivate.error.node", nodeName, e.getMessage());
        } catch (ServerCommandRunnerNotConnectedException e) {

            // log this event
            this.actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
        }

        // execute correctly
        return CommandResult.executedCorrectly("node.deactivate.info.done", nodeName);
    }

}
