/*
 * Runs one command against a list of nodes that the subclass supplies through populateNodes. For
 * each node in turn it echoes the server, refreshes data silently, runs a sanity check, executes
 * the command and refreshes again. Echo and sanity failures abort the whole run at once, while
 * command failures are only recorded so the remaining nodes are still processed. The service
 * accessors and argument handling follow the same pattern as the single-command base executor, but
 * with per-node hooks.
 */
package com.misaria.console.command.executor.base;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.external.server.command.runner.ServerCommandRunner;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.status.NodeStatus;
import com.misaria.console.logger.ActionsLogger;
import com.misaria.console.reader.ConsoleReader;
import com.misaria.console.translation.TranslationBundle;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.writer.ConsoleWriter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNodeCommandExecutor implements CommandExecutor {

    private ComponentContainer componentContainer;

    public BaseNodeCommandExecutor(ComponentContainer componentContainer, List<String> arguments)
            throws CommandSyntaxException {
        this.componentContainer = componentContainer;

        // As in the single-command executor, this runs before subclass initializers, so overrides
        // must not depend on subclass fields.
        processArguments(arguments);
    }

    protected ComponentContainer getComponentContainer() {
        return componentContainer;
    }

    protected ConsoleReader getConsoleReader() {
        return componentContainer.getBean(ConsoleReader.class);
    }

    protected ConsoleWriter getConsoleWriter() {
        return componentContainer.getBean(ConsoleWriter.class);
    }

    protected ConsoleContext getConsoleContext() {
        return componentContainer.getBean(ConsoleContext.class);
    }

    protected ConsoleConfiguration getConsoleConfiguration() {
        return componentContainer.getBean(ConsoleConfiguration.class);
    }

    protected ActionsLogger getActionsLogger() {
        return componentContainer.getBean(ActionsLogger.class);
    }

    protected TranslationBundle getTranslationBundle() {
        return componentContainer.getBean(TranslationBundle.class);
    }

    protected ServerCommandRunner getServerCommandRunner() {
        return componentContainer.getBean(ServerCommandRunner.class);
    }

    @Override
    public int execute() {
        //Do pre validation
        int beforeResult = before();
        if (beforeResult != CommandExecutionResult.EXECUTED_CORRECTLY) {
            return beforeResult;
        }

        List<Node> nodes = new ArrayList<>();
        // populateNodes fills the list passed in; a failing code returns before any node is
        // echoed.
        int populateNodesResult = populateNodes(nodes);
        if (populateNodesResult != CommandExecutionResult.EXECUTED_CORRECTLY) {
            return populateNodesResult;
        }

        //Do not execute command if nodes list is empty
        if (!nodes.isEmpty()) {
            int nodeCommandsResult = CommandExecutionResult.EXECUTED_CORRECTLY;
            for (Node node : nodes) {
                //Ensure server is available
                int serverEchoResult = doServerEcho(node);
                if (serverEchoResult != CommandExecutionResult.EXECUTED_CORRECTLY) {
                    // A node that does not answer ends the run here: later nodes are skipped and
                    // after() is not called.
                    return serverEchoResult;
                }

                //Read data
                boolean enabledPrinting1 = getConsoleWriter().getEnabledPrinting();
                getConsoleWriter().setEnabledPrinting(false);
                int beforeRefreshDataResult = doBeforeRefreshData(node);
                getConsoleWriter().setEnabledPrinting(enabledPrinting1);
                // A failed refresh skips the sanity check for this node only; the command still
                // runs against it.
                if (beforeRefreshDataResult == CommandExecutionResult.EXECUTED_CORRECTLY) {
                    //Check if everything is ok
                    int sanityCheckResult = doSanityCheck(node);
                    if (sanityCheckResult != CommandExecutionResult.EXECUTED_CORRECTLY) {
                        // A sanity failure on any node aborts the run, even if earlier nodes
                        // already executed the command.
                        return sanityCheckResult;
                    }
                }

                int commandResult = doExecuteCommand(node);
                if (commandResult != CommandExecutionResult.EXECUTED_CORRECTLY) {
                    // Any failing code is reduced to EXECUTION_ERROR and the loop continues; for
                    // example, with three nodes where the second returns an error, all three still
                    // run and the final result is EXECUTION_ERROR.
                    nodeCommandsResult = CommandExecutionResult.EXECUTION_ERROR;
                }

                //Refresh data
                boolean enabledPrinting2 = getConsoleWriter().getEnabledPrinting();
                getConsoleWriter().setEnabledPrinting(false);
                // Unlike the single-command pipeline, the second refresh runs even after a failed
                // command, so every processed node gets refreshed.
                doAfterRefreshData(node);
                getConsoleWriter().setEnabledPrinting(enabledPrinting2);
            }

            //Do post validation
            int afterResult = after();

            if (nodeCommandsResult != CommandExecutionResult.EXECUTED_CORRECTLY) {
                return nodeCommandsResult;
            }

            if (afterResult != CommandExecutionResult.EXECUTED_CORRECTLY) {
                return afterResult;
            }

            return CommandExecutionResult.EXECUTED_CORRECTLY;
        } else {
            // An empty node list counts as an error and prints a translated message instead of
            // running anything.
            getConsoleWriter().stdErrPrintln(getTranslationBundle().translate("error.base.node.executor.empty.nodes.list"));

            return CommandExecutionResult.EXECUTION_ERROR;
        }
    }

    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        //Nothing to validate
    }

    protected int before() {
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    protected int after() {
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    /**
     * Try to echo the given node
     * @return EXECUTED_CORRECTLY or EXECUTION_ERROR
     */
    protected int doServerEcho(Node node) {
        // Sets the node's status to CONNECTED on success or UNAVAILABLE on failure, so the status
        // shows the last echo attempt.
        try {
            getServerCommandRunner().echoServer(node);
            node.setStatus(NodeStatus.CONNECTED);
        } catch (ServerCommandRunnerException e) {
            getActionsLogger().error(e);

            getConsoleWriter().stdErrPrintln(getTranslationBundle()
                    .translate("error.base.node.executor.echo.node", node.getHumanReadableId()));

            node.setStatus(NodeStatus.UNAVAILABLE);

            return CommandExecutionResult.EXECUTION_ERROR;
        }

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    /**
     * Refreshes all node statistics without printing them
     */
    protected int doBeforeRefreshData(Node node) {
        return doRefreshData(node);
    }

    protected int doAfterRefreshData(Node node) {
        return doRefreshData(node);
    }

    /**
     * Refreshes all node statistics
     */
    protected int doRefreshData(Node node) {
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    protected int doSanityCheck(Node node) {
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    /**
     * Adds the target nodes to the given list; returning anything other than EXECUTED_CORRECTLY
     * aborts execute().
     */
    protected abstract int populateNodes(List<Node> nodes);

    protected abstract int doExecuteCommand(Node node);
}
