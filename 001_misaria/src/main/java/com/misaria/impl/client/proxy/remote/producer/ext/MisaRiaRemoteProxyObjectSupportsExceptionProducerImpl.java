package com.misaria.impl.client.proxy.remote.producer.ext;

import com.misaria.impl.client.proxy.remote.handler.MisaRiaRemoteSupportsExceptionServiceInvocationHandlerImpl;
import com.misaria.impl.client.proxy.remote.interfaces.factory.MisaRiaInputParameterVariablesProducer;
import com.misaria.impl.client.proxy.remote.producer.MisaRiaBaseAbstractRemoteProxyObjectProducer;
import com.misaria.interfaces.client.delegator.MisaRiaDelegator;
import com.misaria.interfaces.logger.MisaRiaLogger;

import java.lang.reflect.Proxy;

/**
 * This behaves like MisaRiaRemoteProxyObjectProducerImpl and differs only in the invocation handler
 * installed on each proxy. MisaRiaClientUtil.generateProxyObjectProducer always returns this
 * variant.
 */
public class MisaRiaRemoteProxyObjectSupportsExceptionProducerImpl extends MisaRiaBaseAbstractRemoteProxyObjectProducer {

	/**
	 * Instantiates a new supports exception producer with specific delegator type.
	 *
	 * @param microserviceName   the microservice name
	 * @param misaRiaDelegator    the jupin delegator
	 * @param misaRiaLogger       the jupin logger
	 */
	public MisaRiaRemoteProxyObjectSupportsExceptionProducerImpl(String microserviceName,
			MisaRiaDelegator misaRiaDelegator, MisaRiaLogger misaRiaLogger) {
		super(microserviceName, misaRiaDelegator, misaRiaLogger);
	}
	
	/**
	 * Instantiates a new supports exception producer with specific delegator type and
	 * misaRiaInputParameterVariablesProducer.
	 *
	 * @param microserviceName   the microservice name
	 * @param misaRiaDelegator    the jupin delegator
	 * @param misaRiaLogger       the jupin logger
	 */
	public MisaRiaRemoteProxyObjectSupportsExceptionProducerImpl(String microserviceName,
			MisaRiaDelegator misaRiaDelegator, MisaRiaLogger misaRiaLogger, MisaRiaInputParameterVariablesProducer misaRiaInputParameterVariablesProducer) {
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
		// Each proxy gets a fresh MisaRiaRemoteSupportsExceptionServiceInvocationHandlerImpl bound
		// to serviceName. Proxy.newProxyInstance rejects an interfaceClass that is not an
		// interface with IllegalArgumentException.
		final Object proxy = Proxy.newProxyInstance(interfaceClass.getClassLoader(),
				new Class[] { interfaceClass }, new MisaRiaRemoteSupportsExceptionServiceInvocationHandlerImpl(microserviceName,
						serviceName, misaRiaDelegator, misaRiaLogger, misaRiaInputParameterVariablesProducer));
		// The cast to T is unchecked. A mismatch with the caller's target type fails only where
		// the result is assigned.
		T proxyInt = (T) interfaceClass.cast(proxy);
		return proxyInt;
	}

}
