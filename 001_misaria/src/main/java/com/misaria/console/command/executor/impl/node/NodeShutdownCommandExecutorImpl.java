/*
 * Shuts down one named node. It sends a quit command to the node's main server, then records the
 * node as UNAVAILABLE in the repository. init fills the cloud, node and zone names from up to two
 * arguments or the console context. execute then checks them, resolves the node by its full id,
 * and performs the two steps in that order.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.annotations.ConsoleCommandExecutor;
import com.misaria.console.command.exception.CommandRunningException;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.external.server.command.runner.ServerCommandRunner;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.status.NodeStatus;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.terminal.wrapped.exception.WrappedConsoleIOException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

@ConsoleCommandExecutor
public class NodeShutdownCommandExecutorImpl implements CommandExecutor
{
    @Autowired
    private ConsoleContext consoleContext;
    @Autowired
    private NodeRepository nodeRepository;
    @Autowired
    private ServerCommandRunner serverCommandRunner;
    private String cloudName;
    private String nodeName;
    private String zoneName;

    @Override
    public void init(List<String> arguments) throws CommandSyntaxException
    {
        if (arguments.size() > 2)
        {
            throw new CommandSyntaxException("Too many arguments.");
        }
        this.cloudName = this.consoleContext.getCloudName();
        // There is no default here: a missing node name stays null, and execute rejects it.
        this.nodeName = arguments.size() > 0 ? arguments.get(0) : this.consoleContext.getNodeName();
        this.zoneName = arguments.size() > 1 ? arguments.get(1) : this.consoleContext.getZoneName();
    }

    @Override
    public CommandResult execute(String previousCommandResult)
            throws CommandRunningException, WrappedConsoleIOException
    {
        if (this.cloudName == null)
        {
            throw new CommandRunningException("Cannot determine cloud name.");
        }
        if (this.zoneName == null)
        {
            throw new CommandRunningException("Cannot determine zone name.");
        }
        if (this.nodeName == null)
        {
            throw new CommandRunningException("Cannot determine node name.");
        }
        Node node;
        try
        {
            // The id is built from all three names, so exactly one node is addressed.
            node = this.nodeRepository.get(Node.id(this.cloudName, this.zoneName, this.nodeName));
        }
        catch (ObjectNotFoundException e)
        {
            throw new CommandRunningException("Error while getting node. Caused by: " + e.getMessage());
        }
        // A node already marked UNAVAILABLE is refused before any command is sent to it.
        if (node.getStatus().equals(NodeStatus.UNAVAILABLE))
        {
            throw new CommandRunningException("Cannot shutdown node due to it's status. (" + node.getStatusAsString() + ")");
        }
        try
        {
            // The quit is sent before the status change, so a failed quit leaves the stored status
            // untouched.
            serverCommandRunner.mainServerQuit(node);
        }
        catch (ServerCommandRunnerException e)
        {
            throw new CommandRunningException("Error while shutting down node: " + node.getName() + ".", e);
        }
        try
        {
            // If this update fails after a successful quit, the node has been told to stop but its
            // stored status is unchanged.
            this.nodeRepository.modify(node.getId(), n -> n.setStatus(NodeStatus.UNAVAILABLE));
        }
        catch (ObjectNotFoundException | RepositorySerializerException e)
        {
            throw new CommandRunningException("Error while updating data.");
        }
        CommandResult commandResult = new CommandResult();
        // The output is written in two stdOut calls: the label first, then the node name.
        commandResult.stdOut("Node shutdown: ");
        commandResult.stdOut(node.getName());
        return commandResult;
    }
}
