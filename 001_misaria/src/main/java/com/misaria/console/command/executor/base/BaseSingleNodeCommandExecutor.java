/*
 * Adapts the single-command pipeline to one node returned by getNode, replacing the default no-op
 * server echo with a real echo of that node. A node that does not answer is marked UNAVAILABLE and
 * the command is not run.
 */
package com.misaria.console.command.executor.base;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.status.NodeStatus;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

public abstract class BaseSingleNodeCommandExecutor extends BaseCommandExecutor {

    public BaseSingleNodeCommandExecutor(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
    }

    /**
     * Unlike the multi-node executor, a successful echo leaves the node's status unchanged; only a
     * failure sets UNAVAILABLE.
     */
    @Override
    protected int doServerEcho() {
        Node node = getNode();

        try {
            getServerCommandRunner().echoServer(node);
        } catch (ServerCommandRunnerException e) {
            getActionsLogger().error(e);

            getConsoleWriter().stdErrPrintln(getTranslationBundle()
                    .translate("error.base.node.executor.echo.node", node.getHumanReadableId()));

            node.setStatus(NodeStatus.UNAVAILABLE);

            return CommandExecutionResult.EXECUTION_ERROR;
        }

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected abstract int doExecuteCommand();

    /**
     * Called during the echo step, so it must return a node by then; a null would fail on the echo
     * call or on getHumanReadableId.
     */
    protected abstract Node getNode();
}
