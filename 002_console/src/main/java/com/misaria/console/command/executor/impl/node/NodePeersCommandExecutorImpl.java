/*
 * Builds a console table of the peers configured on the connected main server, one row per peer,
 * each row starting with the source node's zone, name and address. execute first echoes the node,
 * then reads its name and zone, falling back to the human-readable id and "-" if either call
 * fails. It then fetches the node's configuration and its peers' status details, and a failure of
 * the echo, configuration or peer-status call ends the command with an error result. Rows come
 * from the NODE_PEERS map of the configuration, with each peer's zone looked up in the status
 * details, and are sorted by zone and then name before being added to the table.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.common.various.MisaRiaMainServerAsPeerStateDetails;
import com.misaria.common.communication.common.various.MisaRiaMainServerInZoneConfiguration;
import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.output.impl.TableCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NodePeersCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

    public NodePeersCommandExecutorImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public CommandResult execute() {
        // The configured main server bean from the container is the target of every server call
        // that follows.
        MainServerRunnable node = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        try {
            // The echo checks that the node can be reached; a ServerCommandRunnerException gives
            // the localised "echo.error" result, while a not-connected failure returns the
            // exception message prefixed with the node id.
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
            // A failed name or zone lookup does not stop the command: the name falls back to the
            // human-readable id and the zone to "-", so the table can still be built.
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        String zoneName;
        try {
            zoneName = serverCommandRunner.getMainServerZone(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            zoneName = "-";
        }

        Map<String, Object> nodeMainServerConfiguration;
        try {
            // Unlike the name and zone, the configuration is required because the peer list comes
            // from it, so a failure here ends the command.
            nodeMainServerConfiguration = serverCommandRunner.getMainServerConfiguration(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("node.peers.error.get_main_server_configuration",
                    new Object[]{nodeName, e.getMessage()});
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
        }

        Map<MisaRiaMainServerInZoneConfiguration, MisaRiaMainServerAsPeerStateDetails> mainServerPeersStatusDetailsWithoutSelf;
        try {
            // These status details leave out the node itself and are used only to find each peer's
            // zone name, matched through the name in the key.
            mainServerPeersStatusDetailsWithoutSelf = serverCommandRunner.getMainServerPeersStatusDetailsWithoutSelf(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("node.peers.error.get_main_server_peers_status_details_without_self",
                    new Object[]{nodeName, e.getMessage()});
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
        }

        // Keys are peer names; each value must hold "ip" plus the four port entries read below.
        // Without NODE_PEERS the node has no peers.
        Map nodeMainServersInZone = (Map) nodeMainServerConfiguration.getOrDefault("NODE_PEERS", new HashMap<>());
        List<Map<String, String>> servers = new ArrayList<>();
        for (Object key : nodeMainServersInZone.keySet()) {
            Map serverMap = (Map) nodeMainServersInZone.get(key);
            String peerName = (String) key;
            // "-" stays when the peer has no matching status entry, or when its configuration map,
            // ZONE entry or zone name is null.
            String peerZoneName = "-";

            // The labelled block lets the inner loop stop at the first status entry whose name
            // matches, without running the rest of the block.
            lookForPeerName:
            {
                // A NODE_PEERS entry naming the node itself can have no status entry, because the
                // details exclude self, so it takes the node's own zone instead.
                if (!peerName.equals(nodeName)) {
                    for (Map.Entry<MisaRiaMainServerInZoneConfiguration, MisaRiaMainServerAsPeerStateDetails> entry : mainServerPeersStatusDetailsWithoutSelf.entrySet()) {
                        MisaRiaMainServerInZoneConfiguration mainServerInZoneConfiguration = entry.getKey();
                        MisaRiaMainServerAsPeerStateDetails mainServerAsPeerStateDetails = entry.getValue();

                        if (mainServerInZoneConfiguration.getName().equals(peerName)) {
                            Map<String, Object> configurationMap = mainServerAsPeerStateDetails.getConfigurationMap();

                            if (configurationMap != null) {
                                Map<String, Object> zone = (Map<String, Object>) configurationMap.get("ZONE");
                                if (zone != null) {
                                    String name = (String) zone.get("name");
                                    if (name != null) {
                                        peerZoneName = name;
                                    }
                                }
                            }

                            // The loop stops on the first name match even if no zone name was
                            // found there, so later entries with the same name are never
                            // consulted.
                            break lookForPeerName;
                        }
                    }
                } else {
                    peerZoneName = zoneName;
                }
            }

            // All values are turned into strings so the sort comparator and the table rows work on
            // plain strings.
            Map<String, String> map = new HashMap<>();
            map.put("name", peerName);
            map.put("ip", serverMap.get("ip").toString());
            map.put("jlrmcPort", serverMap.get("jlrmcPort").toString());
            map.put("queuePort", serverMap.get("queuePort").toString());
            map.put("transmissionPort", serverMap.get("transmissionPort").toString());
            map.put("informationPort", serverMap.get("informationPort").toString());
            map.put("zoneName", peerZoneName);

            servers.add(map);
        }

        // Rows are ordered by zone, then by name; for example (zoneB,n1), (zoneA,n2), (zoneA,n1)
        // become (zoneA,n1), (zoneA,n2), (zoneB,n1), and a "-" zone sorts before zone names that
        // begin with a letter or digit.
        servers.sort((server1, server2) -> {
            String server1Zone = server1.get("zoneName");
            String server1Node = server1.get("name");
            String server2Zone = server2.get("zoneName");
            String server2Node = server2.get("name");

            int result = server1Zone.compareTo(server2Zone);

            return result == 0 ? server1Node.compareTo(server2Node) : result;
        });

        TableCommandOutput tableCommandOutput = new TableCommandOutput();
        // The first three columns repeat the source node on every row, and CommPorts joins the
        // four ports with commas in the order jlrmc, queue, transmission, information.
        tableCommandOutput.setDataHeaders("SrcZone", "SrcNode", "SrcIPAddress", "Zone", "Node", "IPAddress", "CommPorts");

        for (Map<String, String> serverMap : servers) {
            tableCommandOutput.addDataRow(
                    zoneName, nodeName, node.getAddress(),
                    serverMap.get("zoneName"),
                    serverMap.get("name"),
                    serverMap.get("ip"),
                    serverMap.get("jlrmcPort")
                            + ","
                            + serverMap.get("queuePort")
                            + ","
                            + serverMap.get("transmissionPort")
                            + ","
                            + serverMap.get("informationPort")
            );
        }

        // An empty or absent NODE_PEERS map produces a table with headers and no rows.
        return CommandResult.executedCorrectly(tableCommandOutput);
    }
}
