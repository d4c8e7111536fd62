/*
 * Reports what the node's main.yml and one microservice's configuration set. main.yml is first
 * loaded into the common programming container singleton, and the main server's name and every
 * main server in the zone are then read from that container. Next the microservice named by
 * args[0] gets its type and its generated configuration. Everything is joined into one multi-line
 * string.
 */
package com.misaria.examples;

import com.misaria.common.communication.common.various.MisaRiaMainServerInZoneConfiguration;
import com.misaria.common.container.MisaRiaCommonProgrammingContainer;
import com.misaria.common.structures.configuration.microservice.MisaRiaMicroserviceConfiguration;
import com.misaria.impl.util.MisaRiaUtil;
import com.misaria.impl.util.configuration.main.MisaRiaMainServerConfigurationUtil;
import com.misaria.impl.util.configuration.microservice.MisaRiaMicroserviceConfigurationUtil;
import com.misaria.interfaces.common.enums.MicroserviceType;

/**
 * Reads the node's configuration/main.yml and a microservice's ../application/&lt;name&gt;/configuration.yml
 * (args: the microservice's name) and tells what they set.
 */
public class ConfigurationExample {

	public static String run(String... args) throws Exception {
		// This must come first, because every read of the container below depends on the
		// information it stores.
		MisaRiaMainServerConfigurationUtil.setInformationInMisaRiaCommonProgrammingContainer(
				MisaRiaMainServerConfigurationUtil.getMainServerConfigurationMap("main.yml"));
		MisaRiaCommonProgrammingContainer misaRiaCommonProgrammingContainer = MisaRiaCommonProgrammingContainer.getInstance();
		StringBuilder result = new StringBuilder("main server:" + misaRiaCommonProgrammingContainer.getMainServerName());
		for (MisaRiaMainServerInZoneConfiguration server : misaRiaCommonProgrammingContainer.getMisaRiaMainServersInZone()) {
			// One line per main server in the zone, with its address and its four ports.
			result.append("\nmain server in zone:").append(server.getName()).append(" at ").append(server.getIp())
					.append(" jlrmc:").append(server.getJlrmcPort()).append(" queue:").append(server.getQueuePort())
					.append(" transmission:").append(server.getTransmissionPort()).append(" information:").append(server.getInformationPort());
		}
		// args[0] is required, and with no arguments this throws ArrayIndexOutOfBoundsException.
		String microserviceName = args[0];
		// The type found here is passed on to build the configuration.
		MicroserviceType microserviceType = MisaRiaUtil.getMicroserviceType(microserviceName);
		MisaRiaMicroserviceConfiguration configuration =
				MisaRiaMicroserviceConfigurationUtil.generateMisaRiaMicroserviceConfiguration(microserviceName, microserviceType);
		// Timeouts are printed in milliseconds, next to the application container class and the
		// JLRMC thread pool size.
		result.append("\nmicroservice:").append(microserviceName).append(" type:").append(microserviceType)
				.append(" application container:").append(configuration.getMisaRiaMicroserviceApplicationConfiguration().getApplicationContainerProducerClassName())
				.append("\n  JLRMC threads:").append(configuration.getJlrmcServer().getThreadPoolSize())
				.append(" read timeout:").append(configuration.getMisaRiaMicroservicePropertiesConfiguration().getReadTimeoutInMillis()).append(" ms")
				.append(" expected health check response:").append(configuration.getMisaRiaMicroservicePropertiesConfiguration().getExpectedCheckResponseTimeInMillis()).append(" ms");
		return result.toString();
	}
}
