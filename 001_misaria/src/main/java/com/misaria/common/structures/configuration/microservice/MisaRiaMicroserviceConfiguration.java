/*
 * Serializable configuration of one microservice. It groups three server sections of the same
 * native class (jlrmc, queue and transmission), a servlet server section, and the application,
 * initializing logger and properties sections. Each section is a separate object, set through its
 * own setter and left null when absent. Code that reads a section must therefore check it for null
 * before use. The sections do not refer to one another, so the order in which the setters are
 * called does not matter.
 */
package com.misaria.common.structures.configuration.microservice;

import com.misaria.common.structures.configuration.microservice.application.MisaRiaMicroserviceApplicationConfiguration;
import com.misaria.common.structures.configuration.microservice.initializinglogger.MisaRiaMicroserviceInitializingLoggerConfiguration;
import com.misaria.common.structures.configuration.microservice.properties.MisaRiaMicroservicePropertiesConfiguration;
import com.misaria.common.structures.configuration.microservice.server.jnative.MisaRiaNativeMicroserviceServerConfiguration;
import com.misaria.common.structures.configuration.microservice.server.servlet.MisaRiaServletMicroserviceServerConfiguration;

import java.io.Serializable;

/**
 * Configuration of one microservice, read from its configuration.yml or servlet_configuration.yml.
 */
public class MisaRiaMicroserviceConfiguration implements Serializable {
    /**
     * The three native servers share one class, so jlrmc, queue and transmission settings have the
     * same fields and differ only in which setter stored them.
     */
    private MisaRiaNativeMicroserviceServerConfiguration jlrmcServer;
    private MisaRiaNativeMicroserviceServerConfiguration queueServer;
    private MisaRiaNativeMicroserviceServerConfiguration transmissionServer;
    /**
     * Servlet server settings use a class of their own, separate from the native server class
     * above.
     */
    private MisaRiaServletMicroserviceServerConfiguration servletServer;
    /**
     * Each section is held by reference, so changing a section object after it was set also
     * changes this configuration.
     */
    private MisaRiaMicroserviceApplicationConfiguration misaRiaMicroserviceApplicationConfiguration;
    private MisaRiaMicroserviceInitializingLoggerConfiguration misaRiaMicroserviceInitializingLoggerConfiguration;
    /**
     * Holds the socket, timeout and process start settings kept in
     * MisaRiaMicroservicePropertiesConfiguration.
     */
    private MisaRiaMicroservicePropertiesConfiguration misaRiaMicroservicePropertiesConfiguration;

    /**
     * Returns null if setJlrmcServer was never called, for example when the file had no jlrmc
     * section.
     */
    public MisaRiaNativeMicroserviceServerConfiguration getJlrmcServer() {
        return jlrmcServer;
    }

    public void setJlrmcServer(MisaRiaNativeMicroserviceServerConfiguration jlrmcServer) {
        this.jlrmcServer = jlrmcServer;
    }

    public MisaRiaNativeMicroserviceServerConfiguration getQueueServer() {
        return queueServer;
    }

    public void setQueueServer(MisaRiaNativeMicroserviceServerConfiguration queueServer) {
        this.queueServer = queueServer;
    }

    public MisaRiaNativeMicroserviceServerConfiguration getTransmissionServer() {
        return transmissionServer;
    }

    public void setTransmissionServer(MisaRiaNativeMicroserviceServerConfiguration transmissionServer) {
        this.transmissionServer = transmissionServer;
    }

    public void setServletServer(MisaRiaServletMicroserviceServerConfiguration servletServer) {
        this.servletServer = servletServer;
    }

    public MisaRiaMicroserviceApplicationConfiguration getMisaRiaMicroserviceApplicationConfiguration() {
        return misaRiaMicroserviceApplicationConfiguration;
    }

    public void setMisaRiaMicroserviceApplicationConfiguration(MisaRiaMicroserviceApplicationConfiguration misaRiaMicroserviceApplicationConfiguration) {
        this.misaRiaMicroserviceApplicationConfiguration = misaRiaMicroserviceApplicationConfiguration;
    }

    public MisaRiaMicroserviceInitializingLoggerConfiguration getMisaRiaMicroserviceInitializingLoggerConfiguration() {
        return misaRiaMicroserviceInitializingLoggerConfiguration;
    }

    public void setMisaRiaMicroserviceInitializingLoggerConfiguration(MisaRiaMicroserviceInitializingLoggerConfiguration misaRiaMicroserviceInitializingLoggerConfiguration) {
        this.misaRiaMicroserviceInitializingLoggerConfiguration = misaRiaMicroserviceInitializingLoggerConfiguration;
    }

    public MisaRiaMicroservicePropertiesConfiguration getMisaRiaMicroservicePropertiesConfiguration() {
        return misaRiaMicroservicePropertiesConfiguration;
    }

    public void setMisaRiaMicroservicePropertiesConfiguration(MisaRiaMicroservicePropertiesConfiguration misaRiaMicroservicePropertiesConfiguration) {
        this.misaRiaMicroservicePropertiesConfiguration = misaRiaMicroservicePropertiesConfiguration;
    }
}
