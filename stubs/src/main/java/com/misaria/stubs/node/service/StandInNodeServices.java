// Plain stand-in for the node (main server), which is not part of this code: the microservices it hosts.
package com.misaria.stubs.node.service;

import com.misaria.common.communication.command.interpreter.information.main.to.MisaRiaMainServerInformationInput;
import com.misaria.common.communication.command.interpreter.information.main.to.MisaRiaMainServerInformationOutput;
import com.misaria.common.communication.command.interpreter.information.main.to.out.MisaRiaMainInformationGetAvailableMicroservicesOut;
import com.misaria.common.communication.command.interpreter.transmission.microservice.to.MisaRiaMicroserviceTransmissionInput;
import com.misaria.common.communication.command.interpreter.transmission.microservice.to.MisaRiaMicroserviceTransmissionOutput;
import com.misaria.common.communication.command.interpreter.transmission.microservice.to.out.MisaRiaGetProcessInformationOut;
import com.misaria.common.communication.common.state.microservice.available.MisaRiaCommonMicroserviceAvailableStatusDetails;
import com.misaria.common.communication.common.state.server.type.MisaRiaCommonEntryPointType;
import com.misaria.common.communication.common.various.MisaRiaMainServerInZoneConfiguration;
import com.misaria.common.container.MisaRiaCommonProgrammingContainer;
import com.misaria.common.structures.configuration.microservice.MisaRiaMicroserviceConfiguration;
import com.misaria.common.structures.configuration.microservice.properties.MisaRiaMicroservicePropertiesConfiguration;
import com.misaria.control.information.command.interpreter.information.main.MisaRiaMainServerInformationCommandInterpreterOperationType;
import com.misaria.control.information.command.interpreter.transmission.microservice.MisaRiaMicroserviceTransmissionCommandInterpreterOperationType;
import com.misaria.impl.balancer.helper.MisaRiaLoadBalancerHelper;
import com.misaria.impl.container.application.spring.MisaRiaAbstractSpringApplicationContainer;
import com.misaria.impl.logger.impl.log4j.MisaRiaLoggerOverLog4jImpl;
import com.misaria.impl.serialize.MisaRiaFSTSerializerImpl;
import com.misaria.impl.serialize.MisaRiaDefaultSerializerImpl;
import com.misaria.impl.util.MisaRiaUtil;
import com.misaria.impl.util.communication.MisaRiaCommunicationProtocolUtil;
import com.misaria.impl.util.configuration.main.MisaRiaMainServerConfigurationUtil;
import com.misaria.impl.util.configuration.microservice.MisaRiaMicroserviceConfigurationUtil;
import com.misaria.impl.util.file.MisaRiaFileUtil;
import com.misaria.interfaces.balancer.configuration.MisaRiaBalancerToServerConnectionDetails;
import com.misaria.interfaces.common.enums.MicroserviceType;
import com.misaria.interfaces.container.system.MisaRiaSystemContainer;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.logger.enums.LogMode;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Hosts, in this process, the microservices of ../application whose configuration.yml names an
 * application container (APPLICATION: applicationContainerProducerClassName), and listens on this
 * node's ports of configuration/main.yml: INFORMATION (GET_AVAILABLE_MICROSERVICES: the hosted
 * microservices that pass the balancer's health check) and JLRMC (service calls, see
 * {@link StandInServiceCallPort}). Each hosted microservice answers the health check
 * (GET_PROCESS_INFORMATION) on a transmission port of its own.
 */
public class StandInNodeServices {

	static final Map<String, MisaRiaAbstractSpringApplicationContainer> applicationContainers = new ConcurrentHashMap<>();

	private static final ConcurrentHashMap<String, MisaRiaBalancerToServerConnectionDetails> microservicesTransmissionDetails = new ConcurrentHashMap<>();

	static MisaRiaLogger misaRiaLogger;

	/** The entry points listening beside the transmission port. */
	public static final List<MisaRiaCommonEntryPointType> entryPoints = new CopyOnWriteArrayList<>();

	public static void start() throws Exception {
		misaRiaLogger = MisaRiaLoggerOverLog4jImpl.getInstance();
		MisaRiaSystemContainer.buildMisaRiaSystemContainer();
		MisaRiaSystemContainer.getInstance().setMisaRiaLogger(misaRiaLogger);
		MisaRiaMainServerConfigurationUtil.setInformationInMisaRiaCommonProgrammingContainer(
				MisaRiaMainServerConfigurationUtil.getMainServerConfigurationMap("main.yml"));
		MisaRiaCommonProgrammingContainer misaRiaCommonProgrammingContainer = MisaRiaCommonProgrammingContainer.getInstance();
		MisaRiaMainServerInZoneConfiguration node = null;
		for (MisaRiaMainServerInZoneConfiguration server : misaRiaCommonProgrammingContainer.getMisaRiaMainServersInZone()) {
			if (server.getName().equals(misaRiaCommonProgrammingContainer.getMainServerName())) {
				node = server;
			}
		}
		InetAddress address = InetAddress.getByName(node.getIp());
		for (File microserviceDirectory : MisaRiaFileUtil.getMicroservicesDirectoryFileList()) {
			if (microserviceDirectory.isDirectory()) {
				host(microserviceDirectory.getName(), address);
			}
		}
		listen(new ServerSocket(node.getInformationPort(), 50, address), StandInNodeServices::answerInformation);
		listen(new ServerSocket(node.getJlrmcPort(), 50, address), StandInServiceCallPort::answer);
		entryPoints.add(MisaRiaCommonEntryPointType.INFORMATION);
		entryPoints.add(MisaRiaCommonEntryPointType.JLRMC);
		misaRiaLogger.info("stand-in node " + node.getName() + " hosts " + applicationContainers.keySet() + ", information port:"
				+ node.getInformationPort() + ", jlrmc port:" + node.getJlrmcPort());
	}

	private static void host(String microserviceName, InetAddress address) {
		try {
			MicroserviceType microserviceType = MisaRiaUtil.getMicroserviceType(microserviceName);
			Map<String, Object> configurationMap = MisaRiaFileUtil.getMicroserviceConfigurationFileAsMap(microserviceName, microserviceType);
			if (configurationMap == null || configurationMap.get("APPLICATION") == null) {
				// names no application container: only marked as started, not hosted
				return;
			}
			MisaRiaMicroserviceConfiguration configuration =
					MisaRiaMicroserviceConfigurationUtil.generateMisaRiaMicroserviceConfiguration(microserviceName, microserviceType);
			MisaRiaAbstractSpringApplicationContainer applicationContainer = (MisaRiaAbstractSpringApplicationContainer) Class.forName(
					configuration.getMisaRiaMicroserviceApplicationConfiguration().getApplicationContainerProducerClassName())
					.getDeclaredConstructor().newInstance();
			applicationContainer.load();
			applicationContainers.put(microserviceName, applicationContainer);

			ServerSocket transmissionServerSocket = new ServerSocket(0, 50, address);
			MisaRiaMicroservicePropertiesConfiguration properties = configuration.getMisaRiaMicroservicePropertiesConfiguration();
			MisaRiaBalancerToServerConnectionDetails details = new MisaRiaBalancerToServerConnectionDetails();
			details.setAddress(address.getHostAddress());
			details.setTransmissionPort(transmissionServerSocket.getLocalPort());
			details.setConnectionTimeoutInMilliseconds(properties.getConnectionSocketTimeoutInMillis());
			details.setReadTimeoutInMilliseconds(properties.getReadTimeoutInMillis());
			details.setExpectedCheckResponseTimeInMillis(properties.getExpectedCheckResponseTimeInMillis());
			microservicesTransmissionDetails.put(microserviceName, details);
			listen(transmissionServerSocket, socket -> answerMicroserviceTransmission(socket, microserviceName, microserviceType));
		} catch (Exception e) {
			misaRiaLogger.error("can not host microservice:" + microserviceName + " caused by:", e);
		}
	}

	/**
	 * Accepts connections on a daemon thread, each one served on a daemon thread of its own.
	 */
	private static void listen(ServerSocket serverSocket, Consumer<Socket> answer) {
		Thread acceptor = new Thread(() -> {
			while (true) {
				try {
					Socket socket = serverSocket.accept();
					Thread thread = new Thread(() -> answer.accept(socket));
					thread.setDaemon(true);
					thread.start();
				} catch (Exception e) {
					misaRiaLogger.error("stand-in node stops listening on:" + serverSocket, e);
					return;
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
	}

	private static void answerInformation(Socket socket) {
		try {
			MisaRiaCommunicationProtocolUtil.receivedAndSendObjectWithPrintStreamingAndSocketClosing(socket, (inputByteArray, printStream) -> {
				MisaRiaMainServerInformationOutput output = new MisaRiaMainServerInformationOutput();
				try {
					MisaRiaMainServerInformationInput input = MisaRiaFSTSerializerImpl.getInstance().deserialize(inputByteArray);
					if (input.getMisaRiaMainServerInformationCommandInterpreterOperationType()
							!= MisaRiaMainServerInformationCommandInterpreterOperationType.GET_AVAILABLE_MICROSERVICES) {
						throw new UnsupportedOperationException("the stand-in node does not answer:"
								+ input.getMisaRiaMainServerInformationCommandInterpreterOperationType());
					}
					List<String> availableMicroservicesList = new ArrayList<>();
					for (MisaRiaCommonMicroserviceAvailableStatusDetails details : new MisaRiaLoadBalancerHelper(misaRiaLogger)
							.getLocalAvailableMicroservices(microservicesTransmissionDetails)) {
						if (details.isAvailable()) {
							availableMicroservicesList.add(details.getName());
						}
					}
					MisaRiaMainInformationGetAvailableMicroservicesOut getAvailableMicroservicesOut = new MisaRiaMainInformationGetAvailableMicroservicesOut();
					getAvailableMicroservicesOut.setAvailableMicroservicesList(availableMicroservicesList);
					output.setOutput(getAvailableMicroservicesOut);
				} catch (Throwable th) {
					output.setGlobalError(true);
					output.setThrowableStackAsString(MisaRiaUtil.getStringFromThrowable(th));
				}
				return MisaRiaFSTSerializerImpl.getInstance().serialize(output);
			});
		} catch (Exception e) {
			misaRiaLogger.log(LogMode.ERROR, "information port:", e);
		}
	}

	/**
	 * A hosted microservice's transmission port: the health check, Java serialized as the balancer
	 * sends it. The figures are this JVM's.
	 */
	private static void answerMicroserviceTransmission(Socket socket, String microserviceName, MicroserviceType microserviceType) {
		try {
			MisaRiaCommunicationProtocolUtil.receivedAndSendObjectWithPrintStreamingAndSocketClosing(socket, (inputByteArray, printStream) -> {
				MisaRiaMicroserviceTransmissionOutput output = new MisaRiaMicroserviceTransmissionOutput();
				try {
					MisaRiaMicroserviceTransmissionInput input = MisaRiaDefaultSerializerImpl.getInstance().deserialize(inputByteArray);
					if (input.getMisaRiaMicroserviceTransmissionCommandInterpreterOperationType()
							!= MisaRiaMicroserviceTransmissionCommandInterpreterOperationType.GET_PROCESS_INFORMATION) {
						throw new UnsupportedOperationException("the stand-in node does not answer:"
								+ input.getMisaRiaMicroserviceTransmissionCommandInterpreterOperationType());
					}
					MisaRiaCommonMicroserviceAvailableStatusDetails details = new MisaRiaCommonMicroserviceAvailableStatusDetails();
					details.setName(microserviceName);
					details.setMicroserviceType(microserviceType);
					details.setJvmMaxMemory(Runtime.getRuntime().maxMemory());
					details.setJvmTotalMemory(Runtime.getRuntime().totalMemory());
					details.setJvmFreeMemory(Runtime.getRuntime().freeMemory());
					MisaRiaGetProcessInformationOut getProcessInformationOut = new MisaRiaGetProcessInformationOut();
					getProcessInformationOut.setMisaRiaCommonMicroserviceAvailableStatus(details);
					output.setOutput(getProcessInformationOut);
				} catch (Throwable th) {
					output.setGlobalError(true);
					output.setThrowableStackAsString(MisaRiaUtil.getStringFromThrowable(th));
				}
				return MisaRiaDefaultSerializerImpl.getInstance().serialize(output);
			});
		} catch (Exception e) {
			misaRiaLogger.log(LogMode.ERROR, "microservice:" + microserviceName + " transmission port:", e);
		}
	}
}
