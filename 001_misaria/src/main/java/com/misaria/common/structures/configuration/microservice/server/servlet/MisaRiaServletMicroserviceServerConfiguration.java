package com.misaria.common.structures.configuration.microservice.server.servlet;

import com.misaria.common.structures.configuration.microservice.server.servlet.types.ServletServerType;

import java.io.Serializable;

/**
 * The HTTP server of the SERVERS section of a servlet microservice.
 */
public class MisaRiaServletMicroserviceServerConfiguration implements Serializable {
    private String name;
    private ServletServerType servletServerType;
    private Boolean waitForFinishExecuteAllRequests;
    private Integer httpPrimaryPort;
    private Integer httpSecondaryPort;
    private Integer waitToShutdownThreadsOnStop;
    private String springBootLoaderClassName;
    private String contextName;
    private String tempPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ServletServerType getServletServerType() {
        return servletServerType;
    }

    public void setServletServerType(ServletServerType servletServerType) {
        this.servletServerType = servletServerType;
    }

    public Boolean isWaitForFinishExecuteAllRequests() {
        return waitForFinishExecuteAllRequests;
    }

    public void setWaitForFinishExecuteAllRequests(Boolean waitForFinishExecuteAllRequests) {
        this.waitForFinishExecuteAllRequests = waitForFinishExecuteAllRequests;
    }

    public Integer getHttpPrimaryPort() {
        return httpPrimaryPort;
    }

    public void setHttpPrimaryPort(Integer httpPrimaryPort) {
        this.httpPrimaryPort = httpPrimaryPort;
    }

    public Integer getHttpSecondaryPort() {
        return httpSecondaryPort;
    }

    public void setHttpSecondaryPort(Integer httpSecondaryPort) {
        this.httpSecondaryPort = httpSecondaryPort;
    }

    public Integer getWaitToShutdownThreadsOnStop() {
        return waitToShutdownThreadsOnStop;
    }

    public void setWaitToShutdownThreadsOnStop(Integer waitToShutdownThreadsOnStop) {
        this.waitToShutdownThreadsOnStop = waitToShutdownThreadsOnStop;
    }

    public String getSpringBootLoaderClassName() {
        return springBootLoaderClassName;
    }

    public void setSpringBootLoaderClassName(String springBootLoaderClassName) {
        this.springBootLoaderClassName = springBootLoaderClassName;
    }

    public String getContextName() {
        return contextName;
    }

    public void setContextName(String contextName) {
        this.contextName = contextName;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }
}
