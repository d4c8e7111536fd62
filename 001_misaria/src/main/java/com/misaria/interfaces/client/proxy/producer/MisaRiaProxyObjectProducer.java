package com.misaria.interfaces.client.proxy.producer;

import com.misaria.interfaces.common.to.MisaRiaInputParameter;

/**
 * Produces proxy objects of remote service interfaces.
 */
public interface MisaRiaProxyObjectProducer {

    <T> T produceObject();

    <T> T produceObject(Class interfaceClass, MisaRiaInputParameter misaRiaInputParameter);

    <T> T produceObject(Class interfaceClass);

    <T> T produceObject(Class interfaceClass, String serviceName);
}
