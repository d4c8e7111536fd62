// Plain stand-in for the node (main server), which is not part of this code.
package com.misaria.stubs.node;

import com.misaria.common.balancer.configuration.MisaRiaCommonBalancerConnectionToServerConfiguration;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.*;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.*;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.common.communication.common.microservice.MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails;
import com.misaria.common.communication.common.state.microservice.available.MisaRiaCommonMicroserviceAvailableStatusDetails;
import com.misaria.common.communication.common.state.microservice.runtime.MisaRiaCommonMicroserviceRuntimeStatus;
import com.misaria.common.communication.common.state.microservice.runtime.type.MisaRiaCommonMicroserviceRuntimeStateType;
import com.misaria.common.communication.common.state.microservice.runtime.type.MisaRiaCommonMicroserviceType;
import com.misaria.common.communication.common.state.server.MisaRiaCommonServerStatusDetails;
import com.misaria.common.communication.common.state.server.type.MisaRiaCommonEntryPointType;
import com.misaria.common.communication.common.various.MisaRiaMainServerInZoneConfiguration;
import com.misaria.common.configuration.technical.MisaRiaTechnicalConfiguration;
import com.misaria.common.configuration.technical.type.MisaRiaTechnicalType;
import com.misaria.common.eventlog.entry.MisaRiaCommonEventLogEntry;
import com.misaria.common.microservice.operation.MisaRiaCommonOperationOnMicroserviceSummary;
import com.misaria.common.microservice.operation.detail.MisaRiaCommonOperationOnMicroserviceStatusDetail;
import com.misaria.common.technical.runtime.MisaRiaCommonOSProcessAsTechnicalRuntimeDetail;
import com.misaria.common.various.MisaRiaMainServerAsPeerStateDetails;
import com.misaria.common.various.MisaRiaMainServerProductInformation;
import com.misaria.control.information.command.interpreter.transmission.main.MisaRiaMainServerTransmissionCommandInterpreterOperationType;
import com.misaria.entrypoint.command.forwarder.transmission.main.MisaRiaMainServerTransmissionEntryPointCommandForwarder;
import com.misaria.impl.util.MisaRiaUtil;
import com.misaria.impl.util.constants.MisaRiaConstants;
import com.misaria.impl.util.file.MisaRiaFileUtil;
import com.misaria.impl.util.security.MisaRiaSecurityUtil;
import com.misaria.interfaces.common.enums.MicroserviceType;
import com.misaria.stubs.node.service.StandInNodeServices;

import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.management.OperatingSystemMXBean;

/**
 * The node's state and the answer to each transmission operation, computed from it. The configuration
 * is its configuration/main.yml (with its technical microservices under TECHNICAL_MICROSERVICES:
 * name -> type, version, commands), the microservices are the folders of its application folder; their
 * status, the activation flags, the events and the locks (distributions in progress) live in this
 * object. No process is started: a started microservice is only marked RUNNING, and runtime figures
 * come from this JVM.
 */
public class StandInNodeOperations {

	private static final int PEER_CONNECTION_TIMEOUT = 1000;
	private static final int PEER_READ_TIMEOUT = 5000;

	private final Map<String, MisaRiaCommonMicroserviceRuntimeStatus> statusMap = new TreeMap<>();
	private final Set<String> deactivatedMicroservices = new HashSet<>();
	private final Map<String, MisaRiaCommonEventLogEntry> events = new LinkedHashMap<>();
	// distribution sessions in progress: session id -> microservice name
	private final Map<String, String> locks = new HashMap<>();
	private final Set<String> runningTechnicalMicroservices = new HashSet<>();
	private final AtomicInteger activeConnections = new AtomicInteger();
	private boolean deactivated;
	private boolean forceDeactivated;
	private volatile boolean quit;

	public AtomicInteger getActiveConnections() {
		return activeConnections;
	}

	public boolean isQuit() {
		return quit;
	}

	public Object execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType operationType, Object in, PrintStream printStream) throws Exception {
		if (operationType == MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MAIN_SERVER_PEERS_STATUS_DETAILS_WITHOUT_SELF) {
			// asked without holding the state: a peer may be this node under another name
			return peers();
		}
		synchronized (this) {
			return answer(operationType, in, printStream);
		}
	}

	private Object answer(MisaRiaMainServerTransmissionCommandInterpreterOperationType operationType, Object in, PrintStream printStream) throws Exception {
		refreshMicroservices();
		switch (operationType) {
			case ECHO: {
				MisaRiaMainTransmissionEchoOut out = new MisaRiaMainTransmissionEchoOut();
				out.setEcho(((MisaRiaMainTransmissionEchoIn) in).getEcho());
				return summary(out, null);
			}
			case GET_MAIN_SERVER_CONFIGURATION: {
				MisaRiaMainTransmissionGetMainServerConfigurationOut out = new MisaRiaMainTransmissionGetMainServerConfigurationOut();
				out.setConfigurationMap(configuration());
				return summary(out, null);
			}
			case SET_MAIN_SERVER_CONFIGURATION: {
				Map<String, Object> configurationMap = ((MisaRiaMainTransmissionSetMainServerConfigurationIn) in).getConfigurationMap();
				MisaRiaFileUtil.saveMainServerConfigurationMapAsFile(configurationMap);
				event(printStream, "INFO", "main server configuration saved");
				return base();
			}
			case GET_MICROSERVICE_CONFIGURATION: {
				String name = existing(((MisaRiaMainTransmissionGetMicroserviceConfigurationIn) in).getMicroserviceName());
				Map<String, Object> configurationMap = MisaRiaFileUtil.getMicroserviceConfigurationFileAsMap(name, MisaRiaUtil.getMicroserviceType(name));
				MisaRiaMainTransmissionGetMicroserviceConfigurationOut out = new MisaRiaMainTransmissionGetMicroserviceConfigurationOut();
				out.setConfigurationMap(configurationMap == null ? new HashMap<>() : configurationMap);
				return summary(out, null);
			}
			case SET_MICROSERVICE_CONFIGURATION: {
				MisaRiaMainTransmissionSetMicroserviceConfigurationIn setIn = (MisaRiaMainTransmissionSetMicroserviceConfigurationIn) in;
				String name = existing(setIn.getMicroserviceName());
				MisaRiaFileUtil.saveMicroserviceConfigurationMapAsFile(name, setIn.getConfigurationMap(), MisaRiaUtil.getMicroserviceType(name));
				event(printStream, "INFO", "microservice " + name + " configuration saved");
				return base();
			}
			case GET_MICROSERVICE_STATUS_MAP: {
				MisaRiaMainTransmissionGetMicroservicesStatusMapOut out = new MisaRiaMainTransmissionGetMicroservicesStatusMapOut();
				out.setMisaRiaCommonProcessStatusMap(new HashMap<>(statusMap));
				return summary(out, null);
			}
			case GET_LOCAL_MICROSERVICES_INFORMATION: {
				List<MisaRiaCommonMicroserviceAvailableStatusDetails> list = new ArrayList<>();
				for (String name : statusMap.keySet()) {
					MisaRiaCommonMicroserviceAvailableStatusDetails details = new MisaRiaCommonMicroserviceAvailableStatusDetails();
					details.setName(name);
					details.setAvailable(isAvailable(name));
					details.setMicroserviceType(MisaRiaUtil.getMicroserviceType(name));
					list.add(details);
				}
				MisaRiaMainTransmissionGetLocalMicroservicesInformationOut out = new MisaRiaMainTransmissionGetLocalMicroservicesInformationOut();
				out.setMisaRiaCommonMicroserviceAvailableStatusDetailsList(list);
				return summary(out, null);
			}
			case GET_OS_PROCESS_AS_MICROSERVICE_RUNTIME_DETAILS: {
				String name = existing(((MisaRiaMainTransmissionGetOSProcessAsMicroserviceRuntimeDetailsIn) in).getMicroserviceName());
				MisaRiaMainTransmissionGetOSProcessAsMicroserviceRuntimeDetailsOut out = new MisaRiaMainTransmissionGetOSProcessAsMicroserviceRuntimeDetailsOut();
				if (isRunning(name)) {
					// no process runs, so there is no process id nor port to tell
					MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails details = new MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails();
					details.setLocalServerName(nodeName(configuration()));
					out.setMisaRiaCommonOSProcessAsMicroserviceRuntimeDetails(details);
				}
				return summary(out, null);
			}
			case GET_MICROSERVICE_REMOTELY_SERVICES_NAMES: {
				existing(((MisaRiaMainTransmissionGetMicroserviceRemotelyServicesNamesIn) in).getMicroserviceName());
				// the services are the beans of a running microservice process; the stand-in runs none
				MisaRiaMainTransmissionGetMicroserviceRemotelyServicesNamesOut out = new MisaRiaMainTransmissionGetMicroserviceRemotelyServicesNamesOut();
				out.setMicroserviceRemotelyServicesNames(new ArrayList<>());
				return summary(out, null);
			}
			case GET_MICROSERVICES_CURRENT_REPOSITORY: {
				Map<String, LinkedList<MisaRiaCommonBalancerConnectionToServerConfiguration>> repository = new TreeMap<>();
				for (String name : statusMap.keySet()) {
					if (isAvailable(name)) {
						LinkedList<MisaRiaCommonBalancerConnectionToServerConfiguration> connections = new LinkedList<>();
						connections.add(connection(configuration(), name));
						repository.put(name, connections);
					}
				}
				MisaRiaMainTransmissionGetMicroservicesCurrentRepositoryOut out = new MisaRiaMainTransmissionGetMicroservicesCurrentRepositoryOut();
				out.setMisaRiaCommonMicroserviceRepositoryConnectionDetailsMap(repository);
				return summary(out, null);
			}
			case GET_MICROSERVICE_SERVICE_REPOSITORY: {
				existing(((MisaRiaMainTransmissionGetMicroserviceServiceRepositoryIn) in).getMicroserviceName());
				// the load balancers live in a running microservice process; the stand-in runs none
				MisaRiaMainTransmissionGetMicroserviceServiceRepositoryOut out = new MisaRiaMainTransmissionGetMicroserviceServiceRepositoryOut();
				out.setMisaRiaCommonBalancerConnectionToServerConfigurationMap(new HashMap<>());
				return summary(out, null);
			}
			case GET_MICROSERVICE_JAVA_PROPERTIES: {
				String name = existing(((MisaRiaMainTransmissionGetMicroserviceJavaPropertiesIn) in).getMicroserviceName());
				MisaRiaMainTransmissionGetMicroserviceJavaPropertiesOut out = new MisaRiaMainTransmissionGetMicroserviceJavaPropertiesOut();
				out.setJavaPropertiesMap(isRunning(name) ? javaProperties(name) : new HashMap<>());
				return summary(out, null);
			}
			case START_NEW_MICROSERVICES_BY_NAMES:
				return summary(new MisaRiaMainTransmissionStartNewMicroservicesByNamesOut(),
						change(printStream, ((MisaRiaMainTransmissionStartNewMicroservicesByNamesIn) in).getMicroservicesNames(), "start"));
			case RESTART_MICROSERVICES_BY_NAMES:
				return summary(new MisaRiaMainTransmissionRestartMicroservicesByNamesOut(),
						change(printStream, ((MisaRiaMainTransmissionRestartMicroservicesByNamesIn) in).getMicroservicesNames(), "restart"));
			case STOP_MICROSERVICES_BY_NAMES:
				return summary(new MisaRiaMainTransmissionStopMicroservicesByNamesOut(),
						change(printStream, ((MisaRiaMainTransmissionStopMicroservicesByNamesIn) in).getMicroservicesNames(), "stop"));
			case STOP_FORCE_MICROSERVICES_BY_NAMES:
				return summary(new MisaRiaMainTransmissionStopForceMicroservicesByNamesOut(),
						change(printStream, ((MisaRiaMainTransmissionStopForceMicroservicesByNamesIn) in).getMicroservicesNames(), "terminate"));
			case REMOVE_MICROSERVICES_BY_NAMES:
				return summary(new MisaRiaMainTransmissionRemoveMicroservicesByNamesOut(),
						change(printStream, ((MisaRiaMainTransmissionRemoveMicroservicesByNamesIn) in).getMicroservicesNames(), "remove"));
			case START_AND_ACTIVATE_MICROSERVICES: {
				String pattern = ((MisaRiaMainTransmissionStartAndActivateMicroservicesIn) in).getMicroservicesNamesPattern();
				String regularExpression = ("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q");
				List<String> names = new ArrayList<>();
				for (String name : statusMap.keySet()) {
					if (name.matches(regularExpression)) {
						names.add(name);
					}
				}
				deactivatedMicroservices.removeAll(names);
				return summary(new MisaRiaMainServerTransmissionBaseOutTO(), change(printStream, names.toArray(new String[0]), "start"));
			}
			case SERVER_QUIT:
			case SERVER_QUIT_FORCE: {
				boolean force = operationType == MisaRiaMainServerTransmissionCommandInterpreterOperationType.SERVER_QUIT_FORCE;
				for (String name : statusMap.keySet()) {
					if (isRunning(name)) {
						setState(name, force ? MisaRiaCommonMicroserviceRuntimeStateType.TERMINATED : MisaRiaCommonMicroserviceRuntimeStateType.STOPPED);
					}
				}
				event(printStream, "INFO", "main server " + (force ? "terminated" : "shut down"));
				quit = true;
				return base();
			}
			case START_MICROSERVICE_DISTRIBUTION: {
				MisaRiaMainTransmissionStartMicroserviceDistributionIn startIn = (MisaRiaMainTransmissionStartMicroserviceDistributionIn) in;
				if (locks.containsValue(startIn.getMicroserviceName())) {
					throw new IllegalStateException("microservice " + startIn.getMicroserviceName() + " is locked by another distribution");
				}
				MisaRiaFileUtil.getTempMicroserviceZipFile(startIn.getSessionId(), startIn.getMicroserviceName()).delete();
				locks.put(startIn.getSessionId(), startIn.getMicroserviceName());
				event(printStream, "INFO", "distribution of microservice " + startIn.getMicroserviceName() + " started");
				return base();
			}
			case SAVE_PART_ZIP_FILE_FOR_MICROSERVICE_DISTRIBUTION: {
				MisaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn partIn = (MisaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn) in;
				try (RandomAccessFile zip = new RandomAccessFile(distributionZip(partIn.getSessionId(), partIn.getMicroserviceName()), "rw")) {
					zip.seek((long) partIn.getPartNumber() * MisaRiaConstants.ZIP_FILE_CHUNK_SIZE);
					zip.write(partIn.getPartBytes());
				}
				printStream.println("part " + partIn.getPartNumber() + " of microservice " + partIn.getMicroserviceName() + " saved ("
						+ partIn.getPartBytes().length + " bytes)");
				return base();
			}
			case FINISH_MICROSERVICE_DISTRIBUTION: {
				MisaRiaMainTransmissionFinishMicroserviceDistributionIn finishIn = (MisaRiaMainTransmissionFinishMicroserviceDistributionIn) in;
				String name = finishIn.getMicroserviceName();
				File zipFile = distributionZip(finishIn.getSessionId(), name);
				File directory = MisaRiaFileUtil.getMicroserviceDirectory(name);
				boolean existed = directory.exists();
				try {
					MisaRiaFileUtil.deleteMicroserviceContent(name, printStream);
					MisaRiaFileUtil.unzipFileToFolder(name, zipFile, MisaRiaFileUtil.getMicroserviceDirectoryAndCreateItIfDoesNotExists(name));
				} catch (Exception e) {
					if (!existed) {
						MisaRiaFileUtil.deleteMicroserviceDirectoryAndContent(name);
					}
					throw e;
				} finally {
					release(finishIn.getSessionId());
				}
				refreshMicroservices();
				MisaRiaCommonMicroserviceRuntimeStatus status = statusMap.get(name);
				status.setDistributedDateTime(now());
				status.setReadyToStartAfterDistributionProcess(true);
				if (!isRunning(name)) {
					setState(name, MisaRiaCommonMicroserviceRuntimeStateType.DISTRIBUTED);
				}
				event(printStream, "INFO", "microservice " + name + " distributed");
				return base();
			}
			case GET_MAIN_SERVER_EVENTS_LOG: {
				MisaRiaMainTransmissionGetMainServerEventsLogOut out = new MisaRiaMainTransmissionGetMainServerEventsLogOut();
				out.setMisaRiaCommonEventLogEntriesMap(new LinkedHashMap<>(events));
				return summary(out, null);
			}
			case RELEASE_MAIN_SERVER_LOCKS: {
				int count = locks.size();
				for (String sessionId : new ArrayList<>(locks.keySet())) {
					release(sessionId);
				}
				event(printStream, "INFO", count + " lock(s) released");
				return base();
			}
			case GET_MAIN_SERVER_DEACTIVATION_STATUS: {
				MisaRiaMainTransmissionGetMainServerDeactivationStatusOut out = new MisaRiaMainTransmissionGetMainServerDeactivationStatusOut();
				out.setDeactivated(deactivated);
				out.setForceDeactivated(forceDeactivated);
				return summary(out, null);
			}
			case ACTIVATE_MAIN_SERVER:
				deactivated = false;
				event(printStream, "INFO", "main server activated");
				return base();
			case ACTIVATE_FORCE_MAIN_SERVER:
				deactivated = false;
				forceDeactivated = false;
				event(printStream, "INFO", "main server activated (force)");
				return base();
			case DEACTIVATE_MAIN_SERVER:
				deactivated = true;
				event(printStream, "INFO", "main server deactivated");
				return base();
			case DEACTIVATE_FORCE_MAIN_SERVER:
				forceDeactivated = true;
				event(printStream, "INFO", "main server deactivated (force)");
				return base();
			case ACTIVATE_MICROSERVICE: {
				String name = existing(((MisaRiaMainTransmissionActivateMicroserviceIn) in).getMicroserviceName());
				deactivatedMicroservices.remove(name);
				event(printStream, "INFO", "microservice " + name + " activated");
				return base();
			}
			case DEACTIVATE_MICROSERVICE: {
				String name = existing(((MisaRiaMainTransmissionDeactivateMicroserviceIn) in).getMicroserviceName());
				deactivatedMicroservices.add(name);
				event(printStream, "INFO", "microservice " + name + " deactivated");
				return base();
			}
			case GET_MICROSERVICE_DEACTIVATION_STATUS: {
				String name = existing(((MisaRiaMainTransmissionGetMicroserviceDeactivationStatusIn) in).getMicroserviceName());
				MisaRiaMainTransmissionGetMicroserviceDeactivationStatusOut out = new MisaRiaMainTransmissionGetMicroserviceDeactivationStatusOut();
				out.setDeactivated(deactivatedMicroservices.contains(name));
				return summary(out, null);
			}
			case GET_MAIN_SERVER_INFORMATION: {
				Runtime runtime = Runtime.getRuntime();
				MisaRiaMainTransmissionGetMainServerInformationOut out = new MisaRiaMainTransmissionGetMainServerInformationOut();
				out.setJvmMaxMemory(runtime.maxMemory());
				out.setJvmTotalMemory(runtime.totalMemory());
				out.setJvmFreeMemory(runtime.freeMemory());
				out.setJvmProcessCpuLoad(percent(operatingSystem().getProcessCpuLoad()));
				// its transmission server, one thread per connection, and the service ports it opened
				MisaRiaCommonServerStatusDetails transmission = new MisaRiaCommonServerStatusDetails();
				transmission.setName(MisaRiaCommonEntryPointType.TRANSMISSION.getName());
				transmission.setMisaRiaCommonEntryPointType(MisaRiaCommonEntryPointType.TRANSMISSION);
				transmission.setActiveThreads((long) activeConnections.get());
				List<MisaRiaCommonServerStatusDetails> servers = new ArrayList<>();
				servers.add(transmission);
				for (MisaRiaCommonEntryPointType entryPoint : StandInNodeServices.entryPoints) {
					MisaRiaCommonServerStatusDetails server = new MisaRiaCommonServerStatusDetails();
					server.setName(entryPoint.getName());
					server.setMisaRiaCommonEntryPointType(entryPoint);
					servers.add(server);
				}
				out.setMisaRiaCommonServerStatusDetailsList(servers);
				return summary(out, null);
			}
			case GET_SYSTEM_INFORMATION: {
				MisaRiaMainTransmissionGetSystemInformationOut out = new MisaRiaMainTransmissionGetSystemInformationOut();
				out.setSystemCpuLoad(percent(operatingSystem().getCpuLoad()));
				out.setTotalPhysicalMemorySize(operatingSystem().getTotalMemorySize());
				out.setFreePhysicalMemorySize(operatingSystem().getFreeMemorySize());
				return summary(out, null);
			}
			case GET_MAIN_SERVER_PRODUCT_INFORMATION: {
				// VERSION reads "<version> <code> - Commit no:<commit>"
				String[] versionAndCommit = MisaRiaConstants.VERSION.split(" - Commit no:");
				MisaRiaMainServerProductInformation information = new MisaRiaMainServerProductInformation();
				information.setName("MisaRia NeXT Server");
				information.setVersion(versionAndCommit[0].substring(0, versionAndCommit[0].indexOf(' ')));
				information.setCode(versionAndCommit[0].substring(versionAndCommit[0].indexOf(' ') + 1));
				information.setCommitNo(versionAndCommit[1]);
				MisaRiaMainTransmissionGetMainServerProductInformationOut out = new MisaRiaMainTransmissionGetMainServerProductInformationOut();
				out.setMisaRiaMainServerProductInformation(information);
				return summary(out, null);
			}
			case GET_TECHNICAL_MICROSERVICES_NAMES: {
				MisaRiaMainTransmissionGetTechnicalMicroservicesNamesOut out = new MisaRiaMainTransmissionGetTechnicalMicroservicesNamesOut();
				out.setTechnicalMicroservicesNames(new ArrayList<>(technicalMicroservices(configuration()).keySet()));
				return summary(out, null);
			}
			case GET_TECHNICAL_MICROSERVICE_COMMANDS_NAMES: {
				String name = ((MisaRiaMainTransmissionGetTechnicalMicroserviceCommandsNamesIn) in).getTechnicalMicroserviceName();
				MisaRiaMainTransmissionGetTechnicalMicroserviceCommandsNamesOut out = new MisaRiaMainTransmissionGetTechnicalMicroserviceCommandsNamesOut();
				out.setCommandsNames(new ArrayList<>((List<String>) technicalMicroservice(configuration(), name).get("commands")));
				return summary(out, null);
			}
			case TECHNICAL_MICROSERVICE_EXECUTE_COMMAND: {
				MisaRiaMainTransmissionTechnicalMicroserviceExecuteCommandIn executeIn = (MisaRiaMainTransmissionTechnicalMicroserviceExecuteCommandIn) in;
				String name = executeIn.getTechnicalMicroserviceName();
				if (!((List<String>) technicalMicroservice(configuration(), name).get("commands")).contains(executeIn.getCommandName())) {
					throw new IllegalArgumentException("technical microservice " + name + " has no command " + executeIn.getCommandName());
				}
				// no process is run: start and stop only mark the technical microservice
				if (executeIn.getCommandName().equals("start")) {
					runningTechnicalMicroservices.add(name);
				} else if (executeIn.getCommandName().equals("stop")) {
					runningTechnicalMicroservices.remove(name);
				}
				event(printStream, "INFO", "command " + executeIn.getCommandName() + " executed on technical microservice " + name);
				return base();
			}
			case GET_OS_PROCESS_AS_TECHNICAL_MICROSERVICE_RUNTIME_DETAILS: {
				String name = ((MisaRiaMainTransmissionGetOSProcessAsTechnicalMicroserviceRuntimeDetailsIn) in).getTechnicalMicroserviceName();
				technicalMicroservice(configuration(), name);
				MisaRiaCommonOSProcessAsTechnicalRuntimeDetail detail = new MisaRiaCommonOSProcessAsTechnicalRuntimeDetail();
				detail.setRunning(runningTechnicalMicroservices.contains(name));
				MisaRiaMainTransmissionGetOSProcessAsTechnicalMicroserviceRuntimeDetailsOut out = new MisaRiaMainTransmissionGetOSProcessAsTechnicalMicroserviceRuntimeDetailsOut();
				out.setMisaRiaCommonOSProcessAsTechnicalRuntimeDetail(detail);
				return summary(out, null);
			}
			case GET_TECHNICAL_MICROSERVICE_CONFIGURATION: {
				Map<String, Object> technicalMicroservice = technicalMicroservice(configuration(),
						((MisaRiaMainTransmissionGetTechnicalMicroserviceConfigurationIn) in).getTechnicalMicroserviceName());
				MisaRiaTechnicalConfiguration technicalConfiguration = new MisaRiaTechnicalConfiguration();
				technicalConfiguration.setType(new MisaRiaTechnicalType((String) technicalMicroservice.get("type")));
				technicalConfiguration.setParametersMap(technicalMicroservice);
				MisaRiaMainTransmissionGetTechnicalMicroserviceConfigurationOut out = new MisaRiaMainTransmissionGetTechnicalMicroserviceConfigurationOut();
				out.setMisaRiaTechnicalConfiguration(technicalConfiguration);
				return summary(out, null);
			}
			default:
				throw new UnsupportedOperationException("operation " + operationType + " is not answered by the node");
		}
	}

	/**
	 * Each peer of NODE_PEERS but this node, with its configuration when it answers.
	 */
	private MisaRiaMainServerTransmissionBaseOutTO peers() throws Exception {
		Map<MisaRiaMainServerInZoneConfiguration, MisaRiaMainServerAsPeerStateDetails> peers = new LinkedHashMap<>();
		Map<String, Object> configuration = configuration();
		Map<String, Map<String, Object>> nodePeers = (Map<String, Map<String, Object>>) configuration.get("NODE_PEERS");
		if (nodePeers != null) {
			for (Map.Entry<String, Map<String, Object>> entry : nodePeers.entrySet()) {
				if (!entry.getKey().equals(nodeName(configuration))) {
					Map<String, Object> peer = entry.getValue();
					MisaRiaMainServerInZoneConfiguration peerConfiguration = new MisaRiaMainServerInZoneConfiguration(entry.getKey(), (String) peer.get("ip"),
							(Integer) peer.get("jlrmcPort"), (Integer) peer.get("queuePort"), (Integer) peer.get("transmissionPort"), (Integer) peer.get("informationPort"));
					peers.put(peerConfiguration, peerState(configuration, peerConfiguration));
				}
			}
		}
		MisaRiaMainTransmissionGetMainServerPeersStatusDetailsWithoutSelfOut out = new MisaRiaMainTransmissionGetMainServerPeersStatusDetailsWithoutSelfOut();
		out.setMisaRiaMainServerPeersStatusDetailsMap(peers);
		return summary(out, null);
	}

	/**
	 * One status change per microservice (start, restart, stop, terminate, remove), one detail each.
	 */
	private List<MisaRiaCommonOperationOnMicroserviceStatusDetail> change(PrintStream printStream, String[] names, String operation) throws Exception {
		List<MisaRiaCommonOperationOnMicroserviceStatusDetail> details = new ArrayList<>();
		for (String name : names) {
			MisaRiaCommonOperationOnMicroserviceStatusDetail detail = new MisaRiaCommonOperationOnMicroserviceStatusDetail();
			detail.setName(name);
			String error = null;
			if (!statusMap.containsKey(name)) {
				error = "microservice " + name + " does not exist";
			} else if (locks.containsValue(name)) {
				error = "microservice " + name + " is locked by a distribution in progress";
			} else if (operation.startsWith("start") || operation.equals("restart")) {
				if (deactivatedMicroservices.contains(name)) {
					error = "microservice " + name + " is deactivated";
				} else if (operation.equals("start") && isRunning(name)) {
					error = "microservice " + name + " is already running";
				} else {
					setState(name, MisaRiaCommonMicroserviceRuntimeStateType.RUNNING);
					statusMap.get(name).setReadyToStartAfterDistributionProcess(false);
				}
			} else if (operation.equals("remove")) {
				if (isRunning(name)) {
					error = "microservice " + name + " is running";
				} else {
					MisaRiaFileUtil.deleteMicroserviceDirectoryAndContent(name);
					statusMap.remove(name);
					deactivatedMicroservices.remove(name);
				}
			} else if (!isRunning(name)) {
				error = "microservice " + name + " is not running";
			} else {
				setState(name, operation.equals("stop") ? MisaRiaCommonMicroserviceRuntimeStateType.STOPPED : MisaRiaCommonMicroserviceRuntimeStateType.TERMINATED);
			}
			detail.setExecutedCorrectly(error == null);
			detail.setErrorMessage(error);
			event(printStream, error == null ? "INFO" : "ERROR", error == null ? operation + " of microservice " + name + " done" : operation + ": " + error);
			details.add(detail);
		}
		return details;
	}

	/**
	 * Microservices are the folders of the application folder; one found there first is STOPPED.
	 */
	private void refreshMicroservices() throws Exception {
		Set<String> names = new HashSet<>();
		File[] files = MisaRiaFileUtil.getMicroservicesDirectoryFileList();
		for (File file : files == null ? new File[0] : files) {
			if (file.isDirectory()) {
				names.add(file.getName());
			}
		}
		statusMap.keySet().retainAll(names);
		for (String name : names) {
			if (!statusMap.containsKey(name)) {
				MisaRiaCommonMicroserviceRuntimeStatus status = new MisaRiaCommonMicroserviceRuntimeStatus();
				status.setCreatedDateTime(now());
				status.setReadyToStartAfterDistributionProcess(false);
				status.setCurrentMisaRiaProcessState(MisaRiaCommonMicroserviceRuntimeStateType.STOPPED);
				statusMap.put(name, status);
			}
			MicroserviceType microserviceType = MisaRiaUtil.getMicroserviceType(name);
			for (MisaRiaCommonMicroserviceType type : MisaRiaCommonMicroserviceType.values()) {
				if (type.getConfigurationFileName().equals(microserviceType.getConfigurationFileName())) {
					statusMap.get(name).setMisaRiaCommonMicroserviceType(type);
				}
			}
		}
	}

	private void setState(String name, MisaRiaCommonMicroserviceRuntimeStateType state) {
		MisaRiaCommonMicroserviceRuntimeStatus status = statusMap.get(name);
		status.setPreviousMisaRiaCommonMicroserviceRuntimeStateType(status.getCurrentMisaRiaProcessState());
		status.setCurrentMisaRiaProcessState(state);
		status.setUpdatedDateTime(now());
	}

	private boolean isRunning(String name) {
		return statusMap.get(name).getCurrentMisaRiaProcessState() == MisaRiaCommonMicroserviceRuntimeStateType.RUNNING;
	}

	private boolean isAvailable(String name) {
		return isRunning(name) && !deactivatedMicroservices.contains(name) && !deactivated && !forceDeactivated;
	}

	private String existing(String name) {
		if (!statusMap.containsKey(name)) {
			throw new IllegalArgumentException("microservice " + name + " does not exist");
		}
		return name;
	}

	private File distributionZip(String sessionId, String name) throws Exception {
		if (!name.equals(locks.get(sessionId))) {
			throw new IllegalStateException("no distribution of microservice " + name + " in session " + sessionId);
		}
		return MisaRiaFileUtil.getTempMicroserviceZipFile(sessionId, name);
	}

	private void release(String sessionId) throws Exception {
		MisaRiaFileUtil.deleteTempDirectoryBasedOnSessionId(sessionId);
		locks.remove(sessionId);
	}

	/**
	 * This node as a connection of the repository: its address and SERVERS ports, the timeouts of the
	 * microservice's PROPERTIES.
	 */
	private MisaRiaCommonBalancerConnectionToServerConfiguration connection(Map<String, Object> configuration, String name) throws Exception {
		Map<String, Map<String, Object>> servers = (Map<String, Map<String, Object>>) configuration.get("SERVERS");
		Map<String, Object> properties = properties(name);
		MisaRiaCommonBalancerConnectionToServerConfiguration connection = new MisaRiaCommonBalancerConnectionToServerConfiguration();
		connection.setAddress(InetAddress.getLoopbackAddress().getHostAddress());
		connection.setJlrmcPort((Integer) servers.get("JLRMC").get("port"));
		connection.setQueuePort((Integer) servers.get("QUEUE").get("port"));
		connection.setTransmissionPort((Integer) servers.get("TRANSMISSION").get("port"));
		connection.setInformationPort((Integer) servers.get("INFORMATION").get("port"));
		connection.setConnectionTimeoutInMilliseconds((Integer) properties.getOrDefault("connectionSocketTimeoutInMillis", 0));
		connection.setReadTimeoutInMilliseconds((Integer) properties.getOrDefault("readTimeoutInMillis", 0));
		return connection;
	}

	/**
	 * The -D options its configuration starts the microservice's JVM with.
	 */
	private Map<String, String> javaProperties(String name) throws Exception {
		Map<String, String> javaProperties = new TreeMap<>();
		Map<String, Object> properties = properties(name);
		String options = properties.getOrDefault("jvmOptions1", "") + " " + properties.getOrDefault("jvmOptions2", "");
		for (String option : options.trim().split("\\s+")) {
			if (option.startsWith("-D")) {
				String[] keyAndValue = option.substring(2).split("=", 2);
				javaProperties.put(keyAndValue[0], keyAndValue.length > 1 ? keyAndValue[1] : "");
			}
		}
		return javaProperties;
	}

	private Map<String, Object> properties(String name) throws Exception {
		Map<String, Object> microserviceConfiguration = MisaRiaFileUtil.getMicroserviceConfigurationFileAsMap(name, MisaRiaUtil.getMicroserviceType(name));
		return microserviceConfiguration == null || microserviceConfiguration.get("PROPERTIES") == null
				? new HashMap<>() : (Map<String, Object>) microserviceConfiguration.get("PROPERTIES");
	}

	/**
	 * The peer's configuration when it answers on its transmission port, else none. The peer is asked
	 * over two-way TLS, with the client certificate and key of ssl/client, when this node's own transmission
	 * server is TLS (SERVERS.TRANSMISSION.isSSL), else over a plain socket.
	 */
	private MisaRiaMainServerAsPeerStateDetails peerState(Map<String, Object> configuration, MisaRiaMainServerInZoneConfiguration peer) {
		MisaRiaMainServerAsPeerStateDetails state = new MisaRiaMainServerAsPeerStateDetails();
		try {
			MisaRiaMainTransmissionGetMainServerConfigurationIn in = new MisaRiaMainTransmissionGetMainServerConfigurationIn();
			in.setDoOperation(true);
			Map<String, Object> transmission = (Map<String, Object>) ((Map<String, Object>) configuration.get("SERVERS")).get("TRANSMISSION");
			MisaRiaMainServerTransmissionEntryPointCommandForwarder forwarder = Boolean.TRUE.equals(transmission.get("isSSL"))
					? new MisaRiaMainServerTransmissionEntryPointCommandForwarder(MisaRiaSecurityUtil.getTwoWayAuthenticationSSLClientSocketFactory(
							new File("ssl/client/clientX509Certificate.crt"), new File("ssl/client/clientPrivateKey.pk"),
							new File("ssl/server/serverX509Certificate.crt"))::createSocket)
					: new MisaRiaMainServerTransmissionEntryPointCommandForwarder();
			MisaRiaMainTransmissionGetMainServerConfigurationOut out = forwarder.forwardCommand(
					MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MAIN_SERVER_CONFIGURATION, in, peer.getIp(),
					peer.getTransmissionPort(), PEER_CONNECTION_TIMEOUT, PEER_READ_TIMEOUT, line -> { });
			state.setConfigurationMap(out.getConfigurationMap());
		} catch (Exception e) {
			// the peer is not reachable
		}
		return state;
	}

	private Map<String, Map<String, Object>> technicalMicroservices(Map<String, Object> configuration) {
		Map<String, Map<String, Object>> technicalMicroservices = (Map<String, Map<String, Object>>) configuration.get("TECHNICAL_MICROSERVICES");
		return technicalMicroservices == null ? new TreeMap<>() : technicalMicroservices;
	}

	private Map<String, Object> technicalMicroservice(Map<String, Object> configuration, String name) {
		Map<String, Object> technicalMicroservice = technicalMicroservices(configuration).get(name);
		if (technicalMicroservice == null) {
			throw new IllegalArgumentException("technical microservice " + name + " does not exist");
		}
		return technicalMicroservice;
	}

	private void event(PrintStream printStream, String logType, String message) throws Exception {
		MisaRiaCommonEventLogEntry entry = new MisaRiaCommonEventLogEntry();
		entry.setNodeName(nodeName(configuration()));
		entry.setPutTimeInMilliseconds(System.currentTimeMillis());
		entry.setPutDateTime(now());
		entry.setLogType(logType);
		entry.setMessage(message);
		events.put(String.valueOf(events.size() + 1), entry);
		printStream.println(message);
	}

	private static Map<String, Object> configuration() throws Exception {
		return MisaRiaFileUtil.getMainServerConfigurationFileAsMap();
	}

	private static String nodeName(Map<String, Object> configuration) {
		return (String) ((Map<String, Object>) configuration.get("MAIN_SERVER")).get("name");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static OperatingSystemMXBean operatingSystem() {
		return (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
	}

	private static Double percent(double load) {
		return load < 0 ? null : load * 100;
	}

	private static MisaRiaMainServerTransmissionBaseOutTO base() {
		return summary(new MisaRiaMainServerTransmissionBaseOutTO(), null);
	}

	private static MisaRiaMainServerTransmissionBaseOutTO summary(MisaRiaMainServerTransmissionBaseOutTO out, List<MisaRiaCommonOperationOnMicroserviceStatusDetail> details) {
		MisaRiaCommonOperationOnMicroserviceSummary summary = new MisaRiaCommonOperationOnMicroserviceSummary();
		summary.setError(false);
		summary.setEmpty(details != null && details.isEmpty());
		summary.setEmptyReason(details != null && details.isEmpty() ? "no microservice to change" : null);
		summary.setMisaRiaOperationOnProcessStatusDetailsList(details == null ? new ArrayList<>() : details);
		out.setMisaRiaCommonOperationOnMicroserviceSummary(summary);
		return out;
	}
}
