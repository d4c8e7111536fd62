/*
 * Contract for configuring a native microservice process, pairing three servers with three entry
 * points alongside the processors, application container, logger and serializer. Unlike
 * MisaRiaMicroserviceProcessConfiguration it has no interface producer map, and its hooks likewise
 * declare no checked exceptions.
 */
package com.misaria.interfaces.process.configuration.microservice.jnative;

import com.misaria.interfaces.container.application.MisaRiaApplicationContainer;
import com.misaria.interfaces.entrypoint.MisaRiaEntryPoint;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.processor.MisaRiaServiceProcessor;
import com.misaria.interfaces.processor.inner.MisaRiaInnerServiceProcessor;
import com.misaria.interfaces.serialize.MisaRiaSerializer;
import com.misaria.interfaces.server.jnative.MisaRiaNativeServer;

/**
 * Interface containing definition of micro service configuration
 * which is used to run micro service process
 */
public interface MisaRiaNativeMicroserviceProcessConfiguration {
    void before();
    void after();
    /**
     * Each of the three server getters has a matching entry point getter of the same prefix below.
     */
    MisaRiaNativeServer getMisaRiaRmcServer();
    MisaRiaNativeServer getMisaRiaQueueServer();
    MisaRiaNativeServer getMisaRiaTransmissionServer();
    MisaRiaEntryPoint getMisaRiaRmcEntryPoint();
    MisaRiaEntryPoint getMisaRiaQueueEntryPoint();
    MisaRiaEntryPoint getMisaRiaTransmissionEntryPoint();
    MisaRiaServiceProcessor getMisaRiaServiceProcessor();
    MisaRiaInnerServiceProcessor getMisaRiaInnerServiceProcessor();
    MisaRiaApplicationContainer getMisaRiaApplicationContainer();
    MisaRiaLogger getMisaRiaLogger();
    MisaRiaSerializer getMisaRiaSerializer();
}
