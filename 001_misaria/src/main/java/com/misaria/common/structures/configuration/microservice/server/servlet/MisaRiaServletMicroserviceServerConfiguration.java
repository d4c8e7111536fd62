/*
 * Holds the HTTP server entry of the SERVERS section of a servlet microservice. This covers its
 * name and type, two HTTP ports, shutdown behaviour, a loader class name, a context name and a
 * temporary path. Only setters are declared, so this class takes values in but offers no way to
 * read them back.
 */
package com.misaria.common.structures.configuration.microservice.server.servlet;

import com.misaria.common.structures.configuration.microservice.server.servlet.types.ServletServerType;

import java.io.Serializable;

/**
 * The HTTP server of the SERVERS section of a servlet microservice.
 */
public class MisaRiaServletMicroserviceServerConfiguration implements Serializable {
    private String name;
    /**
     * The field's enum declares no constants, so this field can only be null.
     */
    private ServletServerType servletServerType;
    private Boolean waitForFinishExecuteAllRequests;
    /**
     * The primary and secondary HTTP ports are boxed Integers. Nothing here checks their range or
     * that they differ.
     */
    private Integer httpPrimaryPort;
    private Integer httpSecondaryPort;
    private Integer waitToShutdownThreadsOnStop;
    private String springBootLoaderClassName;
    private String contextName;
    private String tempPath;

    public void setName(String name) {
        this.name = name;
    }

    public void setServletServerType(ServletServerType servletServerType) {
        this.servletServerType = servletServerType;
    }

    public void setWaitForFinishExecuteAllRequests(Boolean waitForFinishExecuteAllRequests) {
        this.waitForFinishExecuteAllRequests = waitForFinishExecuteAllRequests;
    }

    public void setHttpPrimaryPort(Integer httpPrimaryPort) {
        this.httpPrimaryPort = httpPrimaryPort;
    }

    public void setHttpSecondaryPort(Integer httpSecondaryPort) {
        this.httpSecondaryPort = httpSecondaryPort;
    }

    public void setWaitToShutdownThreadsOnStop(Integer waitToShutdownThreadsOnStop) {
        this.waitToShutdownThreadsOnStop = waitToShutdownThreadsOnStop;
    }

    public void setSpringBootLoaderClassName(String springBootLoaderClassName) {
        this.springBootLoaderClassName = springBootLoaderClassName;
    }

    public void setContextName(String contextName) {
        this.contextName = contextName;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }
}
