package com.misaria.impl.client.util;

import com.misaria.common.communication.common.various.MisaRiaMainServerInZoneConfiguration;
import com.misaria.impl.balancer.ext.impl.priority.MisaRiaPriorityLoadBalancerImpl;
import com.misaria.impl.balancer.ext.impl.repeat.MisaRiaAbstractRepeatLoadLoadBalancer;
import com.misaria.impl.balancer.ext.impl.roundrobin.MisaRiaRoundRobinLoadBalancerImpl;
import com.misaria.impl.balancer.structures.property.MisaRiaLoadBalancerProperties;
import com.misaria.impl.balancer.structures.wrapper.MisaRiaLoadBalancerPropertiesWrapper;
import com.misaria.impl.balancer.type.MisaRiaBalancerType;
import com.misaria.impl.client.delegator.balance.MisaRiaQueueLoadBalancerDelegatorImpl;
import com.misaria.impl.client.delegator.balance.MisaRiaRMCLoadBalancerDelegatorImpl;
import com.misaria.impl.client.proxy.remote.interfaces.factory.MisaRiaInputParameterVariablesProducer;
import com.misaria.impl.client.proxy.remote.producer.ext.MisaRiaRemoteProxyObjectSupportsExceptionProducerImpl;
import com.misaria.impl.serialize.MisaRiaFSTSerializerImpl;
import com.misaria.impl.util.thread.MisaRiaThreadActivityManager;
import com.misaria.interfaces.balancer.configuration.MisaRiaBalancerToServerConnectionDetails;
import com.misaria.interfaces.client.delegator.MisaRiaDelegator;
import com.misaria.interfaces.client.proxy.producer.MisaRiaProxyObjectProducer;
import com.misaria.interfaces.common.enums.PortType;
import com.misaria.interfaces.container.system.MisaRiaSystemContainer;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.serialize.MisaRiaSerializer;

/**
 * Util for generating MisaRia objects on client side.
 */
public class MisaRiaClientUtil {
	
	/**
	 *should be removed
	 */
	@Deprecated
	public static MisaRiaDelegator generateMisaRiaRMCLoadBalancerDelegatorImpl(int howOftenCheckingServerInMillis,
			int repeatsAmount, int changeServerIntervalInMillis) {
		// This path always builds a round robin balancer tagged INNER_MICROSERVICE and always
		// returns an RMC delegator. The non-deprecated inner microservice overloads build a
		// priority balancer and honour portType. No connection details are set here, so the
		// balancer keeps its own defaults.
		MisaRiaSystemContainer misaRiaSystemContainer = MisaRiaSystemContainer.getInstance();
		MisaRiaLogger misaRiaLogger = misaRiaSystemContainer.getMisaRiaLogger();
		MisaRiaSerializer misaRiaSerializer = MisaRiaFSTSerializerImpl.getInstance();
		MisaRiaRoundRobinLoadBalancerImpl misaRiaLoadBalancer = new MisaRiaRoundRobinLoadBalancerImpl(misaRiaLogger,
				howOftenCheckingServerInMillis, repeatsAmount, changeServerIntervalInMillis);
		misaRiaLoadBalancer.setMisaRiaBalancerType(MisaRiaBalancerType.INNER_MICROSERVICE);
		return new MisaRiaRMCLoadBalancerDelegatorImpl(misaRiaLoadBalancer, misaRiaSerializer);
	}

	
	/**
	 * This is the single assembly point for all public generators. It picks the balancer by
	 * misaRiaBalancerType, applies the connection details, then picks the delegator by portType. A
	 * null misaRiaBalancerType or portType makes the enum switch throw NullPointerException.
	 */
	private static MisaRiaDelegator generateLoadBalancerDelegator(int howOftenCheckingServerInMillis,
			int repeatsAmount, int changeServerIntervalInMillis, PortType portType,
			MisaRiaBalancerType misaRiaBalancerType, MisaRiaMainServerInZoneConfiguration[] misaRiaMainServerInZoneConfigurations,
			MisaRiaBalancerToServerConnectionDetails connectionDetailsToConnectMainServersInZone, MisaRiaLogger misaRiaLogger,
			MisaRiaSerializer misaRiaSerializer) {
		// This stays null only until a case assigns it. Every other branch throws, so it is never
		// null when the connection details are applied below.
		MisaRiaAbstractRepeatLoadLoadBalancer misaRiaLoadBalancer = null;
		switch (misaRiaBalancerType) {
		case INNER_MICROSERVICE:
			// The inner microservice balancer gets no changeServerIntervalInMillis and no main
			// server configurations. Both arguments have no effect on this path.
			misaRiaLoadBalancer = new MisaRiaPriorityLoadBalancerImpl(misaRiaLogger, howOftenCheckingServerInMillis,
					repeatsAmount);
			misaRiaLoadBalancer.setMisaRiaBalancerType(misaRiaBalancerType);
			break;
		case OUTER_CLIENT:
			// An outer client needs at least one main server. A null or empty array is rejected
			// before any balancer is created.
			if (misaRiaMainServerInZoneConfigurations != null && misaRiaMainServerInZoneConfigurations.length > 0) {
				misaRiaLoadBalancer = new MisaRiaRoundRobinLoadBalancerImpl(misaRiaLogger,
						howOftenCheckingServerInMillis, repeatsAmount, changeServerIntervalInMillis);
				misaRiaLoadBalancer.setMisaRiaBalancerType(misaRiaBalancerType);
				// The server list reaches the balancer only through the properties object inside
				// the wrapper. Both must be set, in this nesting, before the wrapper is handed
				// over.
				MisaRiaLoadBalancerProperties misaRiaLoadBalancerProperties = new MisaRiaLoadBalancerProperties();
				misaRiaLoadBalancerProperties.setMisaRiaMainServerInZoneConfigurations(misaRiaMainServerInZoneConfigurations);
				MisaRiaLoadBalancerPropertiesWrapper misaRiaLoadBalancerPropertiesWrapper = new MisaRiaLoadBalancerPropertiesWrapper();
				misaRiaLoadBalancerPropertiesWrapper.setMisaRiaLoadBalancerProperties(misaRiaLoadBalancerProperties);
				misaRiaLoadBalancer.setMisaRiaLoadBalancerPropertiesWrapper(misaRiaLoadBalancerPropertiesWrapper);
			} else {
				throw new IllegalArgumentException("if balancer type is:"
						+ misaRiaBalancerType + " than array of MisaRiaMainServerInZoneConfiguration must be not null and size greater than zero");
			}
			break;

		default:
			throw new IllegalArgumentException("can not find load balancer for type:" + misaRiaBalancerType);
		}
		// This is applied for both balancer types after construction. Every caller passes a
		// non-null instance, either freshly defaulted or filled with timeouts and socket options.
		misaRiaLoadBalancer.setDefaultBalancerToMainServerConnectionDetails(connectionDetailsToConnectMainServersInZone);
		// An unsupported port type is detected only after the balancer has been fully built and
		// configured. Only JLRMC and QUEUE produce a delegator.
		switch (portType) {
		case JLRMC:
			return new MisaRiaRMCLoadBalancerDelegatorImpl(misaRiaLoadBalancer, misaRiaSerializer);
		case QUEUE:
			return new MisaRiaQueueLoadBalancerDelegatorImpl(misaRiaLoadBalancer, misaRiaSerializer);
		default:
			throw new IllegalArgumentException(
					"can not find implementation load balancer delegator for port type:" + portType);
		}
	}
	
	/**
	 * Generate default {@link MisaRiaDelegator} implementation for inner microservice load balancer.
	 * @param howOftenCheckingServerInMillis how often checking health of the server (in milliseconds).
	 * @param repeatsAmount how many repeats for getting response from server after exception.
	 * @param changeServerIntervalInMillis waiting time between repeats in milliseconds.
	 * @param portType type of port connection (RMC or Queue).
	 * @return objects of {@link MisaRiaDelegator}.
	 */
	public static MisaRiaDelegator generateInnerMicroserviceLoadBalancerDelegator(int howOftenCheckingServerInMillis,
			int repeatsAmount, int changeServerIntervalInMillis, PortType portType) {
		// The logger comes from the system container singleton. The serializer here is the FST
		// singleton, not the container's serializer.
		MisaRiaSystemContainer misaRiaSystemContainer = MisaRiaSystemContainer.getInstance();
		MisaRiaLogger misaRiaLogger = misaRiaSystemContainer.getMisaRiaLogger();
		MisaRiaSerializer misaRiaSerializer = MisaRiaFSTSerializerImpl.getInstance();
		// A new default MisaRiaBalancerToServerConnectionDetails is passed, so timeouts and socket
		// options stay at that class's defaults.
		return generateLoadBalancerDelegator(howOftenCheckingServerInMillis, repeatsAmount,
				changeServerIntervalInMillis, portType, MisaRiaBalancerType.INNER_MICROSERVICE, null, new MisaRiaBalancerToServerConnectionDetails(), misaRiaLogger,
				misaRiaSerializer);
	}
	
	/**
	 * Generate default {@link MisaRiaDelegator} implementation for inner microservice load balancer.
	 * @param howOftenCheckingServerInMillis how often checking health of the server (in milliseconds).
	 * @param repeatsAmount how many repeats for getting response from server after exception.
	 * @param changeServerIntervalInMillis waiting time between repeats in milliseconds.
	 * @param portType type of port connection (RMC or Queue).
	 * @param connectionTimeoutInMilliseconds connection time in milliseconds.
	 * @param readTimeoutInMilliseconds read time in milliseconds.
	 * @param expectedCheckResponseTimeInMillis the time after which we can consider that the host does not respond (in milliseconds).
	 * @return objects of {@link MisaRiaDelegator}.
	 */
	public static MisaRiaDelegator generateInnerMicroserviceLoadBalancerDelegator(int howOftenCheckingServerInMillis,
			int repeatsAmount, int changeServerIntervalInMillis, PortType portType, int connectionTimeoutInMilliseconds,
			int readTimeoutInMilliseconds, long expectedCheckResponseTimeInMillis) {
		
		// Only the three timeouts are set. Socket options such as keep-alive and buffer sizes keep
		// the defaults of MisaRiaBalancerToServerConnectionDetails.
		MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails = new MisaRiaBalancerToServerConnectionDetails();
		misaRiaBalancerToServerConnectionDetails.setConnectionTimeoutInMilliseconds(connectionTimeoutInMilliseconds);
		misaRiaBalancerToServerConnectionDetails.setReadTimeoutInMilliseconds(readTimeoutInMilliseconds);
		// expectedCheckResponseTimeInMillis is a long, unlike the two int timeouts.
		misaRiaBalancerToServerConnectionDetails.setExpectedCheckResponseTimeInMillis(expectedCheckResponseTimeInMillis);
		
		MisaRiaSystemContainer misaRiaSystemContainer = MisaRiaSystemContainer.getInstance();
		MisaRiaLogger misaRiaLogger = misaRiaSystemContainer.getMisaRiaLogger();
		MisaRiaSerializer misaRiaSerializer = MisaRiaFSTSerializerImpl.getInstance();
		return generateLoadBalancerDelegator(howOftenCheckingServerInMillis, repeatsAmount,
				changeServerIntervalInMillis, portType, MisaRiaBalancerType.INNER_MICROSERVICE, null, misaRiaBalancerToServerConnectionDetails, misaRiaLogger,
				misaRiaSerializer);
	}
	
	/**
	 * Generate default {@link MisaRiaDelegator} implementation for inner microservice load balancer.
	 * @param howOftenCheckingServerInMillis how often checking health of the server (in milliseconds).
	 * @param repeatsAmount how many repeats for getting response from server after exception.
	 * @param changeServerIntervalInMillis waiting time between repeats in milliseconds.
	 * @param portType type of port connection (RMC or Queue).
	 * @param connectionTimeoutInMilliseconds connection time in milliseconds.
	 * @param readTimeoutInMilliseconds read time in milliseconds.
	 * @param expectedCheckResponseTimeInMillis the time after which we can consider that the host does not respond (in milliseconds).
	 * @param isKeepAlive should KEEP_ALIVE be enabled for connections.
	 * @param isOOBInline should OOBINLINE be enabled for connections.
	 * @param isTcpNoDelay should TCP_NODELAY be enabled for connections.
	 * @param isReuseAddress should SO_REUSEADDR be enabled for connections.
	 * @param sendBufferSize send buffer size.
	 * @param receiveBufferSize receive buffer size.
	 * @param soLinger SO_LINGER.
	 * @param trafficClass traffic class for connections.
	 * @return objects of {@link MisaRiaDelegator}.
	 */
	public static MisaRiaDelegator generateInnerMicroserviceLoadBalancerDelegator(int howOftenCheckingServerInMillis,
			int repeatsAmount, int changeServerIntervalInMillis, PortType portType, int connectionTimeoutInMilliseconds,
			int readTimeoutInMilliseconds, long expectedCheckResponseTimeInMillis, boolean isKeepAlive,
			boolean isOOBInline, boolean isTcpNoDelay,
			boolean isReuseAddress, int sendBufferSize, int receiveBufferSize,
			int soLinger, int trafficClass) {
		
		MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails = new MisaRiaBalancerToServerConnectionDetails();
		misaRiaBalancerToServerConnectionDetails.setConnectionTimeoutInMilliseconds(connectionTimeoutInMilliseconds);
		misaRiaBalancerToServerConnectionDetails.setReadTimeoutInMilliseconds(readTimeoutInMilliseconds);
		misaRiaBalancerToServerConnectionDetails.setExpectedCheckResponseTimeInMillis(expectedCheckResponseTimeInMillis);
		
		// The socket options are copied as given, with no range checks at this level. Any
		// validation of buffer sizes, linger or traffic class is left to the connection details or
		// the socket layer.
		misaRiaBalancerToServerConnectionDetails.setKeepAlive(isKeepAlive);
		misaRiaBalancerToServerConnectionDetails.setOOBInline(isOOBInline);
		misaRiaBalancerToServerConnectionDetails.setTcpNoDelay(isTcpNoDelay);
		misaRiaBalancerToServerConnectionDetails.setReuseAddress(isReuseAddress);
		misaRiaBalancerToServerConnectionDetails.setSendBufferSize(sendBufferSize);
		misaRiaBalancerToServerConnectionDetails.setReceiveBufferSize(receiveBufferSize);
		misaRiaBalancerToServerConnectionDetails.setSoLinger(soLinger);
		misaRiaBalancerToServerConnectionDetails.setTrafficClass(trafficClass);
		
		MisaRiaSystemContainer misaRiaSystemContainer = MisaRiaSystemContainer.getInstance();
		MisaRiaLogger misaRiaLogger = misaRiaSystemContainer.getMisaRiaLogger();
		// Unlike the other inner microservice overloads, this one takes the serializer from the
		// system container instead of the FST singleton.
		MisaRiaSerializer misaRiaSerializer = misaRiaSystemContainer.getMisaRiaSerializer();
		return generateLoadBalancerDelegator(howOftenCheckingServerInMillis, repeatsAmount,
				changeServerIntervalInMillis, portType, MisaRiaBalancerType.INNER_MICROSERVICE, null, misaRiaBalancerToServerConnectionDetails, misaRiaLogger,
				misaRiaSerializer);
	}
	/**
	 * Generate default {@link MisaRiaDelegator} implementation for outer client load balancer.
	 * @param howOftenCheckingServerInMillis how often checking health of the server (in milliseconds).
	 * @param repeatsAmount how many repeats for getting response from server after exception.
	 * @param changeServerIntervalInMillis waiting time between repeats in milliseconds.
	 * @param portType type of port connection (RMC or Queue).
	 * @param misaRiaMainServerInZoneConfigurations configurations for main servers.
	 * @param misaRiaLogger {@link MisaRiaLogger} implementation.
	 * @param misaRiaSerializer {@link MisaRiaSerializer} implementation.
	 * @return objects of {@link MisaRiaDelegator}.
	 */
	public static MisaRiaDelegator generateOuterClientLoadBalancerDelegator(int howOftenCheckingServerInMillis,
			int repeatsAmount, int changeServerIntervalInMillis, PortType portType,
			MisaRiaMainServerInZoneConfiguration[] misaRiaMainServerInZoneConfigurations, MisaRiaLogger misaRiaLogger,
			MisaRiaSerializer misaRiaSerializer) {
		// Outer client generators use the caller's logger and serializer and never consult the
		// system container. misaRiaMainServerInZoneConfigurations must be non-null and non-empty,
		// or IllegalArgumentException is thrown.
		return generateLoadBalancerDelegator(howOftenCheckingServerInMillis, repeatsAmount,
				changeServerIntervalInMillis, portType, MisaRiaBalancerType.OUTER_CLIENT, misaRiaMainServerInZoneConfigurations, new MisaRiaBalancerToServerConnectionDetails(), misaRiaLogger,
				misaRiaSerializer);
	}
	
	/**
	 * Generate default {@link MisaRiaDelegator} implementation for outer client load balancer.
	 * @param howOftenCheckingServerInMillis how often checking health of the server (in milliseconds).
	 * @param repeatsAmount how many repeats for getting response from server after exception.
	 * @param changeServerIntervalInMillis waiting time between repeats in milliseconds.
	 * @param portType type of port connection (RMC or Queue).
	 * @param misaRiaMainServerInZoneConfigurations configurations for main servers.
	 * @param misaRiaLogger {@link MisaRiaLogger} implementation.
	 * @param misaRiaSerializer {@link MisaRiaSerializer} implementation.
	 * @param connectionTimeoutInMilliseconds connection time in milliseconds.
	 * @param readTimeoutInMilliseconds read time in milliseconds.
	 * @param expectedCheckResponseTimeInMillis the time after which we can consider that the host does not respond (in milliseconds).
	 * @return objects of {@link MisaRiaDelegator}.
	 */
	public static MisaRiaDelegator generateOuterClientLoadBalancerDelegator(int howOftenCheckingServerInMillis,
			int repeatsAmount, int changeServerIntervalInMillis, PortType portType,
			MisaRiaMainServerInZoneConfiguration[] misaRiaMainServerInZoneConfigurations, MisaRiaLogger misaRiaLogger,
			MisaRiaSerializer misaRiaSerializer, int connectionTimeoutInMilliseconds, int readTimeoutInMilliseconds, long expectedCheckResponseTimeInMillis) {
		
		// Only the timeouts are set. All socket options keep the defaults of
		// MisaRiaBalancerToServerConnectionDetails.
		MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails = new MisaRiaBalancerToServerConnectionDetails();
		misaRiaBalancerToServerConnectionDetails.setConnectionTimeoutInMilliseconds(connectionTimeoutInMilliseconds);
		misaRiaBalancerToServerConnectionDetails.setReadTimeoutInMilliseconds(readTimeoutInMilliseconds);
		misaRiaBalancerToServerConnectionDetails.setExpectedCheckResponseTimeInMillis(expectedCheckResponseTimeInMillis);
		
		return generateLoadBalancerDelegator(howOftenCheckingServerInMillis, repeatsAmount,
				changeServerIntervalInMillis, portType, MisaRiaBalancerType.OUTER_CLIENT, misaRiaMainServerInZoneConfigurations, misaRiaBalancerToServerConnectionDetails, misaRiaLogger,
				misaRiaSerializer);
	}
	
	/**
	 * Generate default {@link MisaRiaDelegator} implementation for outer client load balancer.
	 * @param howOftenCheckingServerInMillis how often checking health of the server (in milliseconds).
	 * @param repeatsAmount how many repeats for getting response from server after exception.
	 * @param changeServerIntervalInMillis waiting time between repeats in milliseconds.
	 * @param portType type of port connection (RMC or Queue).
	 * @param misaRiaMainServerInZoneConfigurations configurations for main servers.
	 * @param misaRiaLogger {@link MisaRiaLogger} implementation.
	 * @param misaRiaSerializer {@link MisaRiaSerializer} implementation.
	 * @param connectionTimeoutInMilliseconds connection time in milliseconds.
	 * @param readTimeoutInMilliseconds read time in milliseconds.
	 * @param expectedCheckResponseTimeInMillis the time after which we can consider that the host does not respond (in milliseconds).
	 * @param isKeepAlive should KEEP_ALIVE be enabled for connections.
	 * @param isOOBInline should OOBINLINE be enabled for connections.
	 * @param isTcpNoDelay should TCP_NODELAY be enabled for connections.
	 * @param isReuseAddress should SO_REUSEADDR be enabled for connections.
	 * @param sendBufferSize send buffer size.
	 * @param receiveBufferSize receive buffer size.
	 * @param soLinger SO_LINGER.
	 * @param trafficClass traffic class for connections.
	 * @return objects of {@link MisaRiaDelegator}.
	 */
	public static MisaRiaDelegator generateOuterClientLoadBalancerDelegator(int howOftenCheckingServerInMillis,
			int repeatsAmount, int changeServerIntervalInMillis, PortType portType,
			MisaRiaMainServerInZoneConfiguration[] misaRiaMainServerInZoneConfigurations, MisaRiaLogger misaRiaLogger,
			MisaRiaSerializer misaRiaSerializer, int connectionTimeoutInMilliseconds, int readTimeoutInMilliseconds, long expectedCheckResponseTimeInMillis,
			boolean isKeepAlive,
			boolean isOOBInline, boolean isTcpNoDelay,
			boolean isReuseAddress, int sendBufferSize, int receiveBufferSize,
			int soLinger, int trafficClass) {
		
		// All timeouts and socket options come from the caller. The array of main servers must
		// still be non-null and non-empty.
		MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails = new MisaRiaBalancerToServerConnectionDetails();
		misaRiaBalancerToServerConnectionDetails.setConnectionTimeoutInMilliseconds(connectionTimeoutInMilliseconds);
		misaRiaBalancerToServerConnectionDetails.setReadTimeoutInMilliseconds(readTimeoutInMilliseconds);
		misaRiaBalancerToServerConnectionDetails.setExpectedCheckResponseTimeInMillis(expectedCheckResponseTimeInMillis);
		
		misaRiaBalancerToServerConnectionDetails.setKeepAlive(isKeepAlive);
		misaRiaBalancerToServerConnectionDetails.setOOBInline(isOOBInline);
		misaRiaBalancerToServerConnectionDetails.setTcpNoDelay(isTcpNoDelay);
		misaRiaBalancerToServerConnectionDetails.setReuseAddress(isReuseAddress);
		misaRiaBalancerToServerConnectionDetails.setSendBufferSize(sendBufferSize);
		misaRiaBalancerToServerConnectionDetails.setReceiveBufferSize(receiveBufferSize);
		misaRiaBalancerToServerConnectionDetails.setSoLinger(soLinger);
		misaRiaBalancerToServerConnectionDetails.setTrafficClass(trafficClass);
		
		return generateLoadBalancerDelegator(howOftenCheckingServerInMillis, repeatsAmount,
				changeServerIntervalInMillis, portType, MisaRiaBalancerType.OUTER_CLIENT, misaRiaMainServerInZoneConfigurations, misaRiaBalancerToServerConnectionDetails, misaRiaLogger,
				misaRiaSerializer);
	}

	/**
	 * Generate proxy object producer.
	 *
	 * @param microserviceName          the microservice name
	 * @param misaRiaDelegator           the jupin delegator
	 * @param misaRiaLogger              the jupin logger
	 * @return the proxy object producer
	 */
	public static MisaRiaProxyObjectProducer generateProxyObjectProducer(String microserviceName,
			MisaRiaDelegator misaRiaDelegator, MisaRiaLogger misaRiaLogger) {
		// Both producer factories always return the supports-exception producer, never
		// MisaRiaRemoteProxyObjectProducerImpl.
		return new MisaRiaRemoteProxyObjectSupportsExceptionProducerImpl(microserviceName, misaRiaDelegator, misaRiaLogger);
	}
	
	/**
	 * Generate proxy object producer.
	 *
	 * @param microserviceName                      the microservice name
	 * @param misaRiaDelegator                       the jupin delegator
	 * @param misaRiaLogger                          the jupin logger
	 * @param misaRiaInputParameterVariablesProducer the input parameter variables producer
	 * @return the proxy object producer
	 */
	public static MisaRiaProxyObjectProducer generateProxyObjectProducer(String microserviceName,
			MisaRiaDelegator misaRiaDelegator, MisaRiaLogger misaRiaLogger,  MisaRiaInputParameterVariablesProducer misaRiaInputParameterVariablesProducer) {
		// The variables producer is handed to every proxy this producer creates.
		return new MisaRiaRemoteProxyObjectSupportsExceptionProducerImpl(microserviceName, misaRiaDelegator, misaRiaLogger, misaRiaInputParameterVariablesProducer);
	}

	/**
	 * Generate remote interface.
	 *
	 * @param misaRiaProxyObjectProducer
	 *            the jupin proxy object producer
	 * @param interfaceClassName
	 *            the interface class name
	 * @param remoteServiceName
	 *            the remote service name
	 * @return the t
	 */
	public static <T> T generateRemoteInterface(MisaRiaProxyObjectProducer misaRiaProxyObjectProducer,
			Class interfaceClassName, String remoteServiceName) {
		// The result type T is inferred at the call site and is not checked against
		// interfaceClassName until the proxy is assigned.
		return misaRiaProxyObjectProducer.produceObject(interfaceClassName, remoteServiceName);
	}

	/**
	 * Generate remote interface.
	 *
	 * @param misaRiaProxyObjectProducer
	 *            the jupin proxy object producer
	 * @param interfaceClassName
	 *            the interface class name
	 * @return the t
	 */
	public static <T> T generateRemoteInterface(MisaRiaProxyObjectProducer misaRiaProxyObjectProducer,
			Class interfaceClassName) {
		// No service name is passed. Which service the proxy targets is decided by the producer's
		// single-argument produceObject.
		return misaRiaProxyObjectProducer.produceObject(interfaceClassName);
	}

	/**
	 * Closes all inner resources of misaria.
	 */
	public static void closeResources() {
		// This stops only the shared MisaRiaThreadActivityManager. Delegators and balancers created
		// by this class are not referenced or closed here.
		MisaRiaThreadActivityManager.getInstance().stop();
	}
}
