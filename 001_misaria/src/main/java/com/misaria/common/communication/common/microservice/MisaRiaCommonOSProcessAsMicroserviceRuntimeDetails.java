/*
 * Serializable record of the operating system process behind one microservice: the local server
 * name, the process id, the queue, service and transmission ports, a primary-port flag and two
 * wait times. Fields are filled through setters, and here only the process id and the service port
 * have getters.
 */
package com.misaria.common.communication.common.microservice;

import java.io.Serializable;

/**
 * Operating system process of one microservice, as the main server reports it.
 */
public class MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails implements Serializable {
    private String localServerName;
    private boolean primaryPort;
    /**
     * Kept as a String, so the id text is stored as given and never parsed here.
     */
    private String processId;
    /**
     * Ports are primitive ints, so a port that was never set reads as 0, not null.
     */
    private int queuePort;
    private int servicePort;
    private int transmissionPort;
    /**
     * Wait times are longs and default to 0 when unset; this class fixes no unit for them.
     */
    private long waitForProcessDestroyResponseTime;
    private long waitForProcessStartResponseTime;

    public void setLocalServerName(String localServerName) {
        this.localServerName = localServerName;
    }

    public void setPrimaryPort(boolean primaryPort) {
        this.primaryPort = primaryPort;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setQueuePort(int queuePort) {
        this.queuePort = queuePort;
    }

    public int getServicePort() {
        return servicePort;
    }

    public void setServicePort(int servicePort) {
        this.servicePort = servicePort;
    }

    public void setTransmissionPort(int transmissionPort) {
        this.transmissionPort = transmissionPort;
    }

    public void setWaitForProcessDestroyResponseTime(long waitForProcessDestroyResponseTime) {
        this.waitForProcessDestroyResponseTime = waitForProcessDestroyResponseTime;
    }

    public void setWaitForProcessStartResponseTime(long waitForProcessStartResponseTime) {
        this.waitForProcessStartResponseTime = waitForProcessStartResponseTime;
    }
}
