/*
 * Holds the settings for talking to peers: four distinct port numbers, each for its own channel,
 * plus a connection timeout and a read timeout. All are immutable after construction and read
 * through plain getters. The transmission port and the timeouts here are separate from the
 * same-named values in NodeConfiguration.
 */
package com.misaria.console.configuration.console;

public class PeerConfiguration {
    private final int jlrmcPort;
    private final int queuePort;
    private final int transmissionPort;
    private final int informationPort;
    private final int connectionTimeout;
    private final int readTimeout;

    /**
     * All six parameters are ints in the order jlrmc, queue, transmission, information, connection
     * timeout, read timeout. A swapped argument compiles silently, and no range check catches it.
     */
    public PeerConfiguration(int jlrmcPort, int queuePort, int transmissionPort, int informationPort, int connectionTimeout, int readTimeout) {
        this.jlrmcPort = jlrmcPort;
        this.queuePort = queuePort;
        this.transmissionPort = transmissionPort;
        this.informationPort = informationPort;
        this.connectionTimeout = connectionTimeout;
        this.readTimeout = readTimeout;
    }

    public int getJlrmcPort() {
        return jlrmcPort;
    }

    public int getQueuePort() {
        return queuePort;
    }

    public int getTransmissionPort() {
        return transmissionPort;
    }

    public int getInformationPort() {
        return informationPort;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public String toString() {
        return "PeerConfiguration{" +
                "jlrmcPort=" + jlrmcPort +
                ", queuePort=" + queuePort +
                ", transmissionPort=" + transmissionPort +
                ", informationPort=" + informationPort +
                ", connectionTimeout=" + connectionTimeout +
                ", readTimeout=" + readTimeout +
                '}';
    }
}
