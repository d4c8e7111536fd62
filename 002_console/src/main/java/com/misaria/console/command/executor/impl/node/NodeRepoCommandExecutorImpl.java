/*
 * Builds a console table of the service repository held by the configured main server, with one
 * row per connection entry of each microservice showing its ports and timeouts. execute echoes the
 * node and reads its name and zone with fallbacks. It then checks for interruption and fetches the
 * repository and the configuration; a failure of the echo, repository or configuration call
 * returns an error result. Each entry's address is resolved to an IP, and when a transmission port
 * is set, the IP or raw address and that port are matched against the NODE_PEERS entries so the
 * row shows the peer's name instead of the address.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.common.balancer.configuration.MisaRiaCommonBalancerConnectionToServerConfiguration;
import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.output.impl.TableCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.command.runner.exception.CommandInterruptedException;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.util.StringUtil;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NodeRepoCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

    public NodeRepoCommandExecutorImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public CommandResult execute() {
        // Every server call below targets this configured main server bean from the container.
        MainServerRunnable node = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        try {
            serverCommandRunner.echoServer(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("echo.error", node.getHumanReadableId());
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(node.getHumanReadableId() + ": " + e.getMessage());
        }

        // The name and zone are only labels for the rows, so a failure falls back to the
        // human-readable id and to "-" rather than ending the command.
        String nodeName;
        try {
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

        TableCommandOutput tableCommandResult = new TableCommandOutput();
        tableCommandResult.setDataHeaders("Zone", "Node", "Entry", "CommPorts", "ConnTimeout", "ReadTimeout");

        // Interruption is checked once, after the echo, name and zone calls and before the
        // repository fetch; CommandInterruptedException is thrown, so no CommandResult is
        // returned.
        if (Thread.currentThread().isInterrupted()) {
            throw new CommandInterruptedException();
        }

        Map<String, LinkedList<MisaRiaCommonBalancerConnectionToServerConfiguration>> serviceRepository;
        try {
            // Keys are microservice names, and each list holds the connection details recorded for
            // that service.
            serviceRepository = serverCommandRunner.getMainServerServiceRepository(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("node.repo.error.get_main_server_service_repository",
                    new Object[]{nodeName, e.getMessage()});
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
        }

        Map<String, Object> mainServerConfiguration;
        try {
            mainServerConfiguration = serverCommandRunner.getMainServerConfiguration(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("node.repo.error.get_main_server_configuration",
                    new Object[]{nodeName, e.getMessage()});
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
        }

        Map<String, Object> nodePeersConfiguration;
        // Without NODE_PEERS no peer name can be matched, so every row keeps its raw address as
        // the destination name.
        if (mainServerConfiguration.containsKey("NODE_PEERS")) {
            nodePeersConfiguration = (Map<String, Object>) mainServerConfiguration.get("NODE_PEERS");
        } else {
            nodePeersConfiguration = new HashMap<>();
        }

        for (String microservice : serviceRepository.keySet()) {
            for (MisaRiaCommonBalancerConnectionToServerConfiguration connectionDetails : serviceRepository.get(microservice)) {
                // Only positive ports are listed, in the order jlrmc, queue, transmission,
                // information; for example ports 0, 5000, 5001, 0 give "5000,5001".
                List<Integer> commPorts = new ArrayList<>();

                if (connectionDetails.getJlrmcPort() > 0) {
                    commPorts.add(connectionDetails.getJlrmcPort());
                }
                if (connectionDetails.getQueuePort() > 0) {
                    commPorts.add(connectionDetails.getQueuePort());
                }
                // transmissionPort stays null when the port is not positive, which turns off peer
                // matching for this entry.
                Integer transmissionPort = null;
                if (connectionDetails.getTransmissionPort() > 0) {
                    commPorts.add(connectionDetails.getTransmissionPort());
                    transmissionPort = connectionDetails.getTransmissionPort();
                }
                if (connectionDetails.getInformationPort() > 0) {
                    commPorts.add(connectionDetails.getInformationPort());
                }

                String ip = null;
                // An address that is not already an IP address is resolved by name lookup; on
                // UnknownHostException ip stays null, and the entry is not matched to a peer.
                if (StringUtil.isIPAddress(connectionDetails.getAddress())) {
                    ip = connectionDetails.getAddress();
                } else {
                    InetAddress inetAddress;
                    try {
                        inetAddress = InetAddress.getByName(connectionDetails.getAddress());
                        ip = inetAddress.getHostAddress();
                    } catch (UnknownHostException e) {
                        actionsLogger.error(e);
                    }
                }

                // The destination name defaults to the raw address and is replaced by the peer
                // name on the first match.
                String readDstNodeName = connectionDetails.getAddress();
                if ((ip != null) && (transmissionPort != null)) {
                    for (String nodePeerName : nodePeersConfiguration.keySet()) {
                        Map<String, Object> nodePeerConfiguration = (Map<String, Object>) nodePeersConfiguration.get(nodePeerName);
                        if (nodePeerConfiguration.containsKey("ip")) {
                            String peerIp = (String) nodePeerConfiguration.get("ip");
                            if (nodePeerConfiguration.containsKey("transmissionPort")) {
                                Integer peerTransmissionPort = (Integer) nodePeerConfiguration.get("transmissionPort");
                                // A peer matches when its ip equals either the resolved IP or the
                                // raw address and its transmission port equals the entry's;
                                // Integer.equals compares values, so boxed ports above the
                                // small-value cache still match.
                                if (((ip.equals(peerIp)) || (connectionDetails.getAddress().equals(peerIp))) &&
                                        (peerTransmissionPort.equals(transmissionPort))) {
                                    readDstNodeName = nodePeerName;
                                    break;
                                }
                            }
                        }
                    }
                }

                // The entry column combines the destination name and the microservice through
                // StringUtil.microserviceHumanReadableId.
                String entry = StringUtil.microserviceHumanReadableId(readDstNodeName, microservice);

                // Every row repeats the source zone and node, and both timeouts are printed in
                // milliseconds as plain numbers.
                tableCommandResult.addDataRow(zoneName, nodeName,
                        entry,
                        StringUtil.join(",", commPorts),
                        String.valueOf(connectionDetails.getConnectionTimeoutInMilliseconds()),
                        String.valueOf(connectionDetails.getReadTimeoutInMilliseconds())
                );
            }
        }

        // An empty repository produces a table with headers and no rows.
        return CommandResult.executedCorrectly(tableCommandResult);
    }
}
