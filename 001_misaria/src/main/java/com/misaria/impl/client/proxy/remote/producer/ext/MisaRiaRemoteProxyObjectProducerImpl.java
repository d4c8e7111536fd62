package com.misaria.impl.client.proxy.remote.producer.ext;

import com.misaria.impl.client.proxy.remote.handler.MisaRiaRemoteServiceInvocationHandlerImpl;
import com.misaria.impl.client.proxy.remote.interfaces.factory.MisaRiaInputParameterVariablesProducer;
import com.misaria.impl.client.proxy.remote.producer.MisaRiaBaseAbstractRemoteProxyObjectProducer;
import com.misaria.interfaces.client.delegator.MisaRiaDelegator;
import com.misaria.interfaces.logger.MisaRiaLogger;

import java.lang.reflect.Proxy;

/**
 * Simple proxy producer.
 */
public class MisaRiaRemoteProxyObjectProducerImpl extends MisaRiaBaseAbstractRemoteProxyObjectProducer {

	/**
	 * Instantiates a new simple producer with specific delegator type.
	 *
	 * @param microserviceName   the microservice name
	 * @param misaRiaDelegator    the jupin delegator
	 * @param misaRiaLogger       the jupin logger
	 */
	public MisaRiaRemoteProxyObjectProducerImpl(String microserviceName, MisaRiaDelegator misaRiaDelegator,
			MisaRiaLogger misaRiaLogger) {
		super(microserviceName, misaRiaDelegator, misaRiaLogger);
	}

	/**
	 * Instantiates a new simple producer with specific delegator type and
	 * misaRiaInputParameterVariablesProducer.
	 *
	 * @param microserviceName   the microservice name
	 * @param misaRiaDelegator    the jupin delegator
	 * @param misaRiaLogger       the jupin logger
	 */
	public MisaRiaRemoteProxyObjectProducerImpl(String microserviceName, MisaRiaDelegator misaRiaDelegator,
			MisaRiaLogger misaRiaLogger, MisaRiaInputParameterVariablesProducer misaRiaInputParameterVariablesProducer) {
		super(microserviceName, misaRiaDelegator, misaRiaLogger, misaRiaInputParameterVariablesProducer);
	}

	/*
	 * Implementation according to interface description.
	 * 
	 * @see
	 * com.misaria.interfaces.client.proxy.producer.MisaRiaProxyObjectProducer#produceObject
	 * (java.lang.Class, java.lang.String)
	 */
	@Override
	public <T> T produceObject(Class interfaceClass, String serviceName) {
		// The proxy uses the interface's own class loader and implements only that one interface.
		// Proxy.newProxyInstance throws IllegalArgumentException if interfaceClass is not an
		// interface. Each produced proxy gets its own invocation handler, bound to this
		// serviceName and to the delegator, logger and variables producer held by this producer.
		final Object proxy = Proxy.newProxyInstance(interfaceClass.getClassLoader(),
				new Class[] { interfaceClass }, new MisaRiaRemoteServiceInvocationHandlerImpl(microserviceName,
						serviceName, misaRiaDelegator, misaRiaLogger, misaRiaInputParameterVariablesProducer));
		// interfaceClass.cast checks the proxy against the interface. The (T) cast is unchecked,
		// so if the caller assigns the result to an unrelated type, the ClassCastException appears
		// at the caller's site.
		T proxyInt = (T) interfaceClass.cast(proxy);
		return proxyInt;
	}

}
