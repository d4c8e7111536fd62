/*
 * Prints the name of the node selected by the console's context path, after checking that the
 * path's cloud, zone and node parts are present and that the repository holds a node with that id.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

public class NodeCurrentCommandExecutorImpl extends BaseCommandExecutor {

    private NodeRepository nodeRepository;

    public NodeCurrentCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws
            CommandSyntaxException {
        super(componentContainer, arguments);
        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // The node comes only from the context path, so any argument is a syntax error.
        if (arguments.size() != 0) {
            throw new CommandSyntaxException("No arguments allowed.");
        }
    }

    @Override
    protected int doExecuteCommand() {
        // Each part is checked for null and empty separately, so the error names the first missing
        // part, in cloud, zone, node order.
        String cloudName = this.getConsoleContext().getContextPath().getCloudName();
        if (cloudName == null || cloudName.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        String zoneName = this.getConsoleContext().getContextPath().getZoneName();
        if (zoneName == null || zoneName.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Cannot determine zone name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        String nodeName = this.getConsoleContext().getContextPath().getNodeName();
        if (nodeName == null || nodeName.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Cannot determine node name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        Node node;
        try {
            // Node.id combines the three context path parts. A path naming a node that is not in
            // the repository ends here with an error.
            node = this.nodeRepository.get(Node.id(cloudName, zoneName, nodeName));
        }
        catch (ObjectNotFoundException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdErrPrintln("Error getting node. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        this.getConsoleWriter().stdOutPrintln("Current node: " + node.getName());
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
