/*
 * Lists the peer servers of one or more nodes in the current cloud and zone as a seven-column text
 * table. init resolves the cloud, node and zone names from up to two arguments and the console
 * context, and must run before execute. execute loads the matching nodes, reads each node's
 * MAIN_SERVERS_IN_ZONE configuration, and looks up the zone of each peer by its node name. Rows
 * are grouped by source node, ordered by node id, and rendered with TablePrinterUtil.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.annotations.ConsoleCommandExecutor;
import com.misaria.console.command.exception.CommandRunningException;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.external.server.command.runner.ServerCommandRunner;
import com.misaria.console.internal.model.base.BaseRepositoryObject;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;
import com.misaria.console.terminal.wrapped.exception.WrappedConsoleIOException;
import com.misaria.console.util.TablePrinterUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;

@ConsoleCommandExecutor
public class NodePeersCommandExecutorImpl implements CommandExecutor
{
    @Autowired
    private ConsoleContext consoleContext;
    @Autowired
    private ZoneRepository zoneRepository;
    @Autowired
    private NodeRepository nodeRepository;
    @Autowired
    private ServerCommandRunner serverCommandRunner;
    /**
     * Set by init from the console context; execute refuses to run while it is null.
     */
    private String cloudName;
    private String nodeName;
    private String zoneName;

    /**
     * The first argument is the node name and the second the zone name; any argument left out
     * falls back to the console context.
     */
    @Override
    public void init(List<String> arguments) throws CommandSyntaxException
    {
        if (arguments.size() > 2)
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
            // With no argument and no node in the context, the string "*" is passed to
            // getByTypedName as the node name.
            this.nodeName = "*";
        }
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
        List<Node> nodes;
        try
        {
            // A lookup failure aborts the whole command rather than printing an empty table.
            nodes = this.nodeRepository.getByTypedName(this.cloudName, this.zoneName, this.nodeName);
        }
        catch (ObjectNotFoundException e)
        {
            throw new CommandRunningException("Error while getting nodes. Caused by: " + e.getMessage());
        }
        // Keyed by node id, so the table lists source nodes in id order and not in repository
        // order.
        SortedMap<Node, List<Map<String, String>>> nodeServers = new TreeMap<>(Comparator.comparing(BaseRepositoryObject::getId));
        // The total of peer entries across all nodes, used to size the table: for example, two
        // nodes with 3 and 2 peers give 5 rows plus the header, so a 6 by 7 array.
        int rows = 0;
        for (Node node : nodes)
        {
            // The map is keyed by peer node name, and each value is a map holding ip and the four
            // port numbers.
            Map mainServersInZone = (Map) node.getConfiguration().get("MAIN_SERVERS_IN_ZONE");
            List<Map<String, String>> servers = new ArrayList<>();
            for (Object zoneNode : mainServersInZone.keySet())
            {
                Map serverMap = (Map) mainServersInZone.get(zoneNode);
                Map<String, String> map = new HashMap<>();
                // Zone Node IP PortInfo
                map.put("name", (String) zoneNode);
                // Values are converted with toString, so non-string values such as numeric ports
                // are accepted.
                map.put("ip", serverMap.get("ip").toString());
                map.put("jlrmcPort", serverMap.get("jlrmcPort").toString());
                map.put("queuePort", serverMap.get("queuePort").toString());
                map.put("transmissionPort", serverMap.get("transmissionPort").toString());
                map.put("informationPort", serverMap.get("informationPort").toString());
                try
                {
                    // The peer's zone is found through its node record; if either the node or the
                    // zone cannot be found, the column shows "-".
                    Node nodeByName = this.nodeRepository.getByNodeName((String) zoneNode);
                    Zone zone = this.zoneRepository.get(nodeByName.getZoneId());
                    map.put("zoneName", zone.getName());
                }
                catch (ObjectNotFoundException e)
                {
                    map.put("zoneName", "-");
                }
                servers.add(map);
            }
            nodeServers.put(node, servers);
            rows += servers.size();
        }
        String[][] data = new String[1 + rows][7];
        data[0][0] = "Src Zone";
        data[0][1] = "Src Node";
        data[0][2] = "Src IP address";
        data[0][3] = "Zone";
        data[0][4] = "Node";
        data[0][5] = "IP address";
        data[0][6] = "Comm Ports";
        int row = 1;
        for (Node srcNode : nodeServers.keySet())
        {
            for (Map<String, String> serverMap : nodeServers.get(srcNode))
            {
                // Every row shows the command's zone name, not a zone read from the source node.
                data[row][0] = this.zoneName;
                data[row][1] = srcNode.getName();
                data[row][2] = srcNode.getAddress();
                data[row][3] = serverMap.get("zoneName");
                data[row][4] = serverMap.get("name");
                data[row][5] = serverMap.get("ip");
                // The four ports are joined with commas in a fixed order: jlrmc, queue,
                // transmission, information.
                data[row][6] = serverMap.get("jlrmcPort") + "," + serverMap.get("queuePort") + "," +
                        serverMap.get("transmissionPort") + "," + serverMap.get("informationPort");
                row++;
            }
        }
        CommandResult commandResult = new CommandResult();
        commandResult.stdOut(TablePrinterUtil.toString(data));
        return commandResult;
    }
}
