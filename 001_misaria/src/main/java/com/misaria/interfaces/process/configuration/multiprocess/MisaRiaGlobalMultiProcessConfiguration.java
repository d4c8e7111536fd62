/*
 * Declares what a multi-process configuration must supply: an array of native main servers, an
 * array of multi-process entry points, a process manager and its handler, a logger and a
 * serializer. It also declares before and after methods that take no arguments and return nothing.
 */
package com.misaria.interfaces.process.configuration.multiprocess;

import com.misaria.interfaces.entrypoint.MisaRiaMultiProcessEntryPoint;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.manager.multiprocess.MisaRiaProcessManager;
import com.misaria.interfaces.manager.multiprocess.handler.MisaRiaProcessManagerHandler;
import com.misaria.interfaces.serialize.MisaRiaSerializer;
import com.misaria.interfaces.server.jnative.main.MisaRiaNativeMainServer;

public interface MisaRiaGlobalMultiProcessConfiguration {

    void before();

    void after();

    MisaRiaNativeMainServer[] getMisaRiaGlobalServers();

    MisaRiaMultiProcessEntryPoint[] getMisaRiaMultiProcessEntryPoints();

    MisaRiaProcessManager getMisaRiaMultiProcessManager();

    MisaRiaProcessManagerHandler getMisaRiaMultiProcessManagerHandler();

    MisaRiaLogger getMisaRiaLogger();

    MisaRiaSerializer getMisaRiaSerializer();

}
