/*
 * Declares what a single-process configuration supplies: base and command native servers, each
 * with its own entry point, outer and inner service processors, an application container and
 * invoker, a logger and a serializer. It also declares before and after methods that take no
 * arguments.
 */
package com.misaria.interfaces.process.configuration.singleprocess;

import com.misaria.interfaces.container.application.MisaRiaApplicationContainer;
import com.misaria.interfaces.entrypoint.MisaRiaEntryPoint;
import com.misaria.interfaces.invoker.application.MisaRiaApplicationInvoker;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.processor.MisaRiaServiceProcessor;
import com.misaria.interfaces.processor.inner.MisaRiaInnerServiceProcessor;
import com.misaria.interfaces.serialize.MisaRiaSerializer;
import com.misaria.interfaces.server.jnative.MisaRiaNativeServer;

@Deprecated
public interface MisaRiaLocalSingleProcessConfiguration {

    void before();

    void after();

    /**
     * The base and command servers share the MisaRiaNativeServer type, so only the getter used
     * tells them apart.
     */
    MisaRiaNativeServer getMisaRiaLocalBaseServer();

    MisaRiaNativeServer getMisaRiaLocalCommandServer();

    MisaRiaEntryPoint getMisaRiaLocalEntryPoint();

    /**
     * The two entry points also share one type, so callers choose between them only by which
     * getter they call.
     */
    MisaRiaEntryPoint getMisaRiaLocalCommandEntryPoint();

    MisaRiaServiceProcessor getMisaRiaServiceProcessor();

    MisaRiaInnerServiceProcessor getMisaRiaInnerServiceProcessor();

    MisaRiaApplicationContainer getMisaRiaApplicationContainer();

    MisaRiaLogger getMisaRiaLogger();

    MisaRiaSerializer getMisaRiaSerializer();

    MisaRiaApplicationInvoker getMisaRiaApplicationInvoker();

}
