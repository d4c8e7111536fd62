/*
 * Holds four port numbers, defaulting to 9090, 9095, 9096 and 9097, which
 * FileConfigurationReaderImpl can override from the "externalNodes" section. The setters store any
 * int without a port-range check.
 */
package com.misaria.console.configuration.console;

public class ExternalNodesConfiguration {

    private int jlrmcPort;
    private int queuePort;
    /**
     * This is separate from the transmission port in NodesConfiguration. The file reads each from
     * its own section, and ControlConfigurationReaderImpl sets only the NodesConfiguration one.
     */
    private int transmissionPort;
    private int informationPort;

    public ExternalNodesConfiguration() {
        this.jlrmcPort = 9090;
        this.queuePort = 9095;
        this.transmissionPort = 9096;
        this.informationPort = 9097;
    }

    public int getTransmissionPort() {
        return transmissionPort;
    }

    public void setTransmissionPort(int transmissionPort) {
        this.transmissionPort = transmissionPort;
    }

    public int getJlrmcPort() {
        return jlrmcPort;
    }

    public void setJlrmcPort(int jlrmcPort) {
        this.jlrmcPort = jlrmcPort;
    }

    public int getQueuePort() {
        return queuePort;
    }

    public void setQueuePort(int queuePort) {
        this.queuePort = queuePort;
    }

    public int getInformationPort() {
        return informationPort;
    }

    public void setInformationPort(int informationPort) {
        this.informationPort = informationPort;
    }

    @Override
    public String toString() {
        return "ExternalNodesConfiguration{" +
                "jlrmcPort=" + jlrmcPort +
                ", queuePort=" + queuePort +
                ", transmissionPort=" + transmissionPort +
                ", informationPort=" + informationPort +
                '}';
    }
}
