/*
 * Shows the service repository of one or more microservices on the configured main server: for
 * each load balancer and each target microservice, one row per connection configuration, with its
 * ports and timeouts. After an echo check and name and zone lookups, the main server configuration
 * is read once so its NODE_PEERS section can turn connection addresses back into peer node names.
 * Microservices are chosen as an exact name or, when the argument contains '*', by matching it
 * against the node's list through NamesChooserUtil. Each connection address is resolved to an IP
 * and compared, together with its transmission port, against every peer to build the Entry column.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.common.balancer.configuration.MisaRiaCommonBalancerConnectionToServerConfiguration;
import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.output.impl.TableCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.command.runner.exception.CommandInterruptedException;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.util.NamesChooserUtil;
import com.misaria.console.util.StringUtil;
import com.misaria.console.util.exception.NamesChooserUtilException;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MicroserviceRepoCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

	/**
	 * Exact microservice name, or a pattern when it contains '*'.
	 */
	private final String microserviceName;

	public MicroserviceRepoCommandExecutorImpl(ComponentContainer componentContainer, String microserviceName) {
		super(componentContainer);
		this.microserviceName = microserviceName;
	}

	@Override
	public CommandResult execute() {
		MainServerRunnable node = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
		// If the echo fails, the command ends before any other call, and the error names the node
		// by its human-readable id.
		try {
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
		Map<String, Object> mainServerConfiguration;
		try {
			// Fetched once before the loop; failure aborts the command, since peer names cannot be
			// matched without it.
			mainServerConfiguration = serverCommandRunner.getMainServerConfiguration(node);
		} catch (ServerCommandRunnerException e) {
			actionsLogger.error(e);
			return CommandResult.executedWithError("microservice.repo.error.get_main_server_configuration",
				nodeName, e.getMessage());
		} catch (ServerCommandRunnerNotConnectedException e) {
			actionsLogger.error(e);
			return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
		}
		Map<String, Object> nodePeersConfiguration;
		// Without NODE_PEERS the map is empty, so every Entry falls back to the raw connection
		// address. The cast expects peer names mapped to per-peer maps.
		if(mainServerConfiguration.containsKey("NODE_PEERS")) {
			nodePeersConfiguration = (Map<String, Object>) mainServerConfiguration.get("NODE_PEERS");
		} else {
			nodePeersConfiguration = new HashMap<>();
		}
		TableCommandOutput tableCommandOutput = new TableCommandOutput();
		tableCommandOutput.setDataHeaders(
			"Zone",
			"Node",
			"Microservice",
			"LoadBalancer",
			"Entry",
			"CommPorts",
			"ConnTimeout",
			"ReadTimeout"
		);
		List<String> microservices;
		if(microserviceName.contains("*")) {
			List<String> allMicroservicesNames;
			try {
				allMicroservicesNames = serverCommandRunner.getMicroservicesNames(node);
			} catch (ServerCommandRunnerException e) {
				actionsLogger.error(e);
				return CommandResult.executedWithError("microservice.repo.error.get_microservices_names",
					nodeName, e.getMessage());
			} catch (ServerCommandRunnerNotConnectedException e) {
				actionsLogger.error(e);
				return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
			}
			try {
				microservices = NamesChooserUtil.chooseMicroservicesNames(microserviceName, allMicroservicesNames);
			} catch (NamesChooserUtilException e) {
				actionsLogger.error(e);
				return CommandResult.executedWithError("microservice.repo.error.selecting_microservices_names", e.getMessage());
			}
		} else {
			microservices = Collections.singletonList(microserviceName);
		}
		// Alphabetical order of the selected microservices fixes the order of row groups in the
		// table.
		microservices.sort(String::compareTo);
		for(String microservice : microservices) {
			if(Thread.currentThread().isInterrupted()) {
				throw new CommandInterruptedException();
			}
			Map<String, Map<String, LinkedList<MisaRiaCommonBalancerConnectionToServerConfiguration>>> serviceRepository;
			// A failed repository fetch is only logged, not printed, so that microservice simply
			// contributes no rows.
			try {
				serviceRepository = serverCommandRunner.getMicroserviceServiceRepository(node, microservice);
			} catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
				actionsLogger.error(e);
				continue;
			}
			// The repository nests load balancer name, then target microservice name, then the
			// list of connection configurations; each configuration becomes one row.
			for(String loadBalancerName : serviceRepository.keySet()) {
				Map<String, LinkedList<MisaRiaCommonBalancerConnectionToServerConfiguration>> microservicesMap = serviceRepository.get(loadBalancerName);
				// This loop variable is the target microservice inside the repository and hides
				// the field of the same name within the loop; the Entry uses it, while the
				// Microservice column keeps the queried one.
				for(String microserviceName : microservicesMap.keySet()) {
					for(MisaRiaCommonBalancerConnectionToServerConfiguration connectionDetails : microservicesMap.get(microserviceName)) {
						// Only positive ports are kept, in the order jlrmc, queue, transmission,
						// information; e.g. 0, 7001, 7002, 0 gives "7001,7002".
						List<Integer> commPorts = new ArrayList<>();
						if(connectionDetails.getJlrmcPort() > 0) {
							commPorts.add(connectionDetails.getJlrmcPort());
						}
						if(connectionDetails.getQueuePort() > 0) {
							commPorts.add(connectionDetails.getQueuePort());
						}
						// The transmission port is kept separately because peer matching compares
						// it; it stays null when not positive, which skips the peer search.
						Integer transmissionPort = null;
						if(connectionDetails.getTransmissionPort() > 0) {
							commPorts.add(connectionDetails.getTransmissionPort());
							transmissionPort = connectionDetails.getTransmissionPort();
						}
						if(connectionDetails.getInformationPort() > 0) {
							commPorts.add(connectionDetails.getInformationPort());
						}
						String ip;
						// A literal IP is used as is; a host name is resolved through DNS, and on
						// failure the raw name is kept so it can still match a peer's "ip" value.
						if(StringUtil.isIPAddress(connectionDetails.getAddress())) {
							ip = connectionDetails.getAddress();
						} else {
							InetAddress inetAddress;
							try {
								inetAddress = InetAddress.getByName(connectionDetails.getAddress());
								ip = inetAddress.getHostAddress();
							} catch (UnknownHostException e) {
								// unresolved host name
								actionsLogger.error(e);
								ip = connectionDetails.getAddress();
							}
						}
						// Default Entry node: the raw address, used when no peer matches.
						String readDstNodeName = connectionDetails.getAddress();
						if(ip != null && transmissionPort != null) {
							// searching node_peers for the peer matching these connection details
							for(String nodePeerName : nodePeersConfiguration.keySet()) {
								Map<String, Object> nodePeerConfiguration = (Map<String, Object>) nodePeersConfiguration.get(nodePeerName);
								if(nodePeerConfiguration.containsKey("ip")) {
									String peerIp = (String) nodePeerConfiguration.get("ip");
									if(nodePeerConfiguration.containsKey("transmissionPort")) {
										Integer peerTransmissionPort = (Integer) nodePeerConfiguration.get("transmissionPort");
										if((ip.equals(peerIp) || connectionDetails.getAddress().equals(peerIp)) &&
											peerTransmissionPort.equals(transmissionPort)) {
											readDstNodeName = nodePeerName;
											break;
										}
									}
								}
							}
						}
						// The Entry joins the resolved peer name, or the address, with the target
						// microservice name.
						String entry = StringUtil.microserviceHumanReadableId(readDstNodeName, microserviceName);
						tableCommandOutput.addDataRow(
							zoneName,
							nodeName,
							microservice,
							loadBalancerName,
							entry,
							StringUtil.join(",", commPorts),
							String.valueOf(connectionDetails.getConnectionTimeoutInMilliseconds()),
							String.valueOf(connectionDetails.getReadTimeoutInMilliseconds())
						);
					}
				}
			}
		}
		return CommandResult.executedCorrectly(tableCommandOutput);
	}

}
