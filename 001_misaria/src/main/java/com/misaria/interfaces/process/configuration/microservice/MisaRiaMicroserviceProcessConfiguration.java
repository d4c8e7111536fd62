/*
 * Deprecated contract listing what a microservice process needs: before and after hooks plus
 * getters for local base and command servers with their entry points, the service processors,
 * application container, logger, serializer and a String-keyed map of interface producers. It
 * declares no call order between the hooks and the getters.
 */
package com.misaria.interfaces.process.configuration.microservice;

import com.misaria.interfaces.container.application.MisaRiaApplicationContainer;
import com.misaria.interfaces.entrypoint.MisaRiaEntryPoint;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.processor.MisaRiaServiceProcessor;
import com.misaria.interfaces.processor.inner.MisaRiaInnerServiceProcessor;
import com.misaria.interfaces.producer.microservice.interfaces.MisaRiaMicroserviceInterfaceProducer;
import com.misaria.interfaces.serialize.MisaRiaSerializer;
import com.misaria.interfaces.server.jnative.MisaRiaNativeServer;

import java.util.Map;

/**
 * Elements necessary to run micro service process
 */
@Deprecated
public interface MisaRiaMicroserviceProcessConfiguration {
    /**
     * Neither hook takes arguments, returns a value or declares checked exceptions, so an
     * implementation can report failure only through an unchecked exception.
     */
    void before();
    void after();
    MisaRiaNativeServer getMisaRiaLocalBaseServer();
    MisaRiaNativeServer getMisaRiaLocalCommandServer();
    MisaRiaEntryPoint getMisaRiaLocalEntryPoint();
    MisaRiaEntryPoint getMisaRiaLocalCommandEntryPoint();
    MisaRiaServiceProcessor getMisaRiaServiceProcessor();
    MisaRiaInnerServiceProcessor getMisaRiaInnerServiceProcessor();
    MisaRiaApplicationContainer getMisaRiaApplicationContainer();
    Map<String, MisaRiaMicroserviceInterfaceProducer> getMisaRiaMicroserviceInterfaceProducerMap();
    MisaRiaLogger getMisaRiaLogger();
    MisaRiaSerializer getMisaRiaSerializer();
}
