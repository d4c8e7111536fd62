/*
 * Prints a four-column table of zone, node name, IP address and status for the nodes selected in
 * the current cloud and zone. init takes at most a node name and falls back to the context node or
 * "*". execute queries the node repository and fills one row per node under a header row.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.annotations.ConsoleCommandExecutor;
import com.misaria.console.command.exception.CommandRunningException;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.terminal.wrapped.exception.WrappedConsoleIOException;
import com.misaria.console.util.TablePrinterUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

@ConsoleCommandExecutor
public class NodeStatusCommandExecutorImpl implements CommandExecutor
{
    @Autowired
    private ConsoleContext consoleContext;
    @Autowired
    private NodeRepository nodeRepository;
    @Autowired
    private MicroserviceRepository microserviceRepository;
    private String cloudName;
    private String zoneName;
    private String nodeName;

    @Override
    public void init(List<String> arguments) throws CommandSyntaxException
    {
        // Only the node name can be given here; the zone always comes from the console context.
        if (arguments.size() > 1)
        {
            throw new CommandSyntaxException("Too many arguments.");
        }
        this.cloudName = this.consoleContext.getCloudName();
        if (arguments.size() > 0)
        {
            this.nodeName = arguments.get(0);
        }
        else if (this.consoleContext.getNodeName() != null)
        {
            this.nodeName = this.consoleContext.getNodeName();
        }
        else
        {
            this.nodeName = "*";
        }
        // Unlike the node name, the zone has no argument override and no default, so execute fails
        // when the context has no zone.
        this.zoneName = this.consoleContext.getZoneName();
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
        List<Node> nodes;
        try
        {
            nodes = this.nodeRepository.getByTypedName(this.cloudName, this.zoneName, this.nodeName);
        }
        catch (ObjectNotFoundException e)
        {
            // A failed lookup is not an error here: it yields a table with only the header row.
            nodes = new ArrayList<>();
        }
        String[][] data = new String[1 + nodes.size()][4];
        data[0][0] = "Zone";
        data[0][1] = "Node";
        data[0][2] = "IP address";
        data[0][3] = "Status";
        int row = 1;
        for (Node node : nodes)
        {
            // The zone column repeats the context zone for every node rather than reading it from
            // the node.
            data[row][0] = this.zoneName;
            data[row][1] = node.getName();
            data[row][2] = node.getAddress();
            data[row][3] = node.getStatusAsString();
            row++;
        }
        CommandResult commandResult = new CommandResult();
        commandResult.stdOut(TablePrinterUtil.toString(data));
        return commandResult;
    }
}
