package com.misaria.interfaces.manager.multiprocess.process;

import java.io.Serializable;

/**
 * this class represents runtime details of one microservice running as OS process.
 */
public class MisaRiaOSProcessAsMicroserviceRuntimeDetails implements Serializable{
    /**
     * OS process reference
     */
    private Process process ;
    /**
     * local server name
     */
    private String localServerName;
    /**
     * this field indicates whether this process runs on a primary port or secondary port.
     */
    private boolean isPrimaryPort;
    /**
     * process id
     */
    private String processId;

    /**
     * service port
     */
    private int servicePort;
    /**
     * queue port
     */
    private int queuePort;
    /**
     * transmission port
     */
    private int transmissionPort;

    /**
     * this field represent a time limit to wait for process to start.
     */
    private long waitForProcessStartResponseTime;

    /**
     * this field represent a time limit to wait for process to be destroyed.
     */
    private long waitForProcessDestroyResponseTime;

    /**
     * Leaves every port at 0, the wait times at 0, the strings and process null, and the port flag
     * false.
     */
    public MisaRiaOSProcessAsMicroserviceRuntimeDetails() {
    }


    /**
     * Only the process is set here. Ports, the identifier and the wait times keep their zero or
     * null defaults.
     */
    public MisaRiaOSProcessAsMicroserviceRuntimeDetails(final Process process) {
        this.process = process;
    }


    public Process getProcess() {
        return process;
    }

    public void setProcess(final Process process) {
        this.process = process;
    }

    /**
     * indicates whether process uses primary or secondary port.
     * @return boolean result of has primary port
     */
    public boolean isPrimaryPort() {
        // False, the default, means the process is on the secondary port.
        return isPrimaryPort;
    }

    /**
     * The setter carries the "Is" prefix, while the getter is isPrimaryPort().
     */
    public void setIsPrimaryPort(final boolean isPrimaryPort) {
        this.isPrimaryPort = isPrimaryPort;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public int getServicePort() {
        return servicePort;
    }

    public void setServicePort(int servicePort) {
        this.servicePort = servicePort;
    }

    public int getQueuePort() {
        return queuePort;
    }

    public void setQueuePort(int queuePort) {
        this.queuePort = queuePort;
    }

    public int getTransmissionPort() {
        return transmissionPort;
    }

    public void setTransmissionPort(int transmissionPort) {
        this.transmissionPort = transmissionPort;
    }

    public long getWaitForProcessDestroyResponseTime() {
        return waitForProcessDestroyResponseTime;
    }

    public void setWaitForProcessDestroyResponseTime(long waitForProcessDestroyResponseTime) {
        this.waitForProcessDestroyResponseTime = waitForProcessDestroyResponseTime;
    }

    public String getLocalServerName() {
        return localServerName;
    }

    public void setLocalServerName(String localServerName) {
        this.localServerName = localServerName;
    }

    public long getWaitForProcessStartResponseTime() {
        return waitForProcessStartResponseTime;
    }

    public void setWaitForProcessStartResponseTime(long waitForProcessStartResponseTime) {
        this.waitForProcessStartResponseTime = waitForProcessStartResponseTime;
    }

    @Override
    public String toString() {
        // Null fields print as "null". The process is shown through its own toString under the
        // label "microservice".
        return "MisaRiaOSProcessAsMicroserviceRuntimeDetails{" +
                "microservice=" + process +
                ", localServerName='" + localServerName + '\'' +
                ", isPrimaryPort=" + isPrimaryPort +
                ", processId='" + processId + '\'' +
                ", servicePort=" + servicePort +
                ", queuePort=" + queuePort +
                ", transmissionPort=" + transmissionPort +
                ", waitForProcessStartResponseTime=" + waitForProcessStartResponseTime +
                ", waitForProcessDestroyResponseTime=" + waitForProcessDestroyResponseTime +
                '}';
    }
}
