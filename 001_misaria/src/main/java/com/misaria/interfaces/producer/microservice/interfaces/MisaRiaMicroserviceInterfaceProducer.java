package com.misaria.interfaces.producer.microservice.interfaces;

/**
 * Interfejs importu usług na poziomie interfejsów dla mikroserwisów<br>
 *
 */
public interface MisaRiaMicroserviceInterfaceProducer {

	<T> T produceObject(Class interfaceClass, String domainServerUUID);

	<T> T produceObject(Class interfaceClass);

}
