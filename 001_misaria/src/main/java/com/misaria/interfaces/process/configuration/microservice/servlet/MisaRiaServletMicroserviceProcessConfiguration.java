package com.misaria.interfaces.process.configuration.microservice.servlet;

import com.misaria.interfaces.entrypoint.MisaRiaEntryPoint;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.serialize.MisaRiaSerializer;
import com.misaria.interfaces.server.jnative.MisaRiaNativeServer;
import com.misaria.interfaces.server.servlet.MisaRiaServletServer;

/**
 * <p>
 * Interfejs konfiguracyjny dla MisaRia Servlet Microservice Process
 * </p>
 * Wykorzystywany w implementacji serwera dla technologii Servletów <br>
 *
 */
public interface MisaRiaServletMicroserviceProcessConfiguration {

	/**
	 * before and after carry no arguments and return nothing, so any setup or teardown they do
	 * relies on state held by the implementation.
	 */
	void before();

	void after();

	MisaRiaServletServer getMisaRiaServletServer();

	/**
	 * A native server returned next to the servlet server; its entry point is supplied separately,
	 * through MisaRiaNativeServer.setMisaRiaEntryPoint.
	 */
	MisaRiaNativeServer getMisaRiaTransmissionServer();

	MisaRiaEntryPoint getMisaRiaTransmissionEntryPoint();

	MisaRiaLogger getMisaRiaLogger();

	MisaRiaSerializer getMisaRiaSerializer();

}
