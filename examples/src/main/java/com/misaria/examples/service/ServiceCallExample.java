package com.misaria.examples.service;

import com.misaria.common.container.MisaRiaCommonProgrammingContainer;
import com.misaria.impl.client.util.MisaRiaClientUtil;
import com.misaria.impl.logger.impl.log4j.MisaRiaLoggerOverLog4jImpl;
import com.misaria.impl.serialize.MisaRiaFSTSerializerImpl;
import com.misaria.impl.util.configuration.main.MisaRiaMainServerConfigurationUtil;
import com.misaria.interfaces.client.delegator.MisaRiaDelegator;
import com.misaria.interfaces.common.enums.PortType;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.stubs.node.service.StandInNodeServices;

/**
 * A client of the "calculator" microservice: args are a dividend and divisors; each division runs
 * remotely in the calculator's Spring container on the node, and a division by zero comes back as
 * the service's ArithmeticException.
 */
public class ServiceCallExample {

	public static String run(String... args) throws Exception {
		// the node's part (a host, not this code): it hosts the microservices of ../application
		StandInNodeServices.start();

		MisaRiaLogger misaRiaLogger = MisaRiaLoggerOverLog4jImpl.getInstance();
		MisaRiaMainServerConfigurationUtil.setInformationInMisaRiaCommonProgrammingContainer(
				MisaRiaMainServerConfigurationUtil.getMainServerConfigurationMap("main.yml"));
		MisaRiaDelegator misaRiaDelegator = MisaRiaClientUtil.generateOuterClientLoadBalancerDelegator(1000, 3, 1000, PortType.JLRMC,
				MisaRiaCommonProgrammingContainer.getInstance().getMisaRiaMainServersInZone(), misaRiaLogger, MisaRiaFSTSerializerImpl.getInstance());
		misaRiaDelegator.before();
		try {
			CalculatorService calculatorService = MisaRiaClientUtil.generateRemoteInterface(
					MisaRiaClientUtil.generateProxyObjectProducer("calculator", misaRiaDelegator, misaRiaLogger), CalculatorService.class);
			long dividend = Long.parseLong(args[0]);
			StringBuilder result = new StringBuilder();
			for (int i = 1; i < args.length; i++) {
				long divisor = Long.parseLong(args[i]);
				result.append(i > 1 ? "\n" : "").append(dividend).append(" / ").append(divisor);
				try {
					long quotient = calculatorService.divide(dividend, divisor);
					result.append(" = ").append(quotient);
				} catch (ArithmeticException e) {
					result.append(" failed in the service: ").append(e);
				}
			}
			return result.toString();
		} finally {
			misaRiaDelegator.after();
			MisaRiaClientUtil.closeResources();
		}
	}
}
