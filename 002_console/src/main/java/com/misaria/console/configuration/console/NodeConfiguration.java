/*
 * Holds the settings for reaching a node: server address, an SSL flag, a transmission port and two
 * timeouts. All are fixed at construction and read back through getters.
 */
package com.misaria.console.configuration.console;

public class NodeConfiguration {
    private final String serverAddress;
    private final boolean isSSL;
    private final int transmissionPort;
    private final int connectionTimeout;
    private final int readTimeout;


    /**
     * No checks are made here. A port outside 0 to 65535, a negative timeout or a null address is
     * stored unchanged. The two timeouts are adjacent ints, so swapping them at a call site still
     * compiles.
     */
    public NodeConfiguration(String serverAddress, boolean isSSL, int transmissionPort, int connectionTimeout, int readTimeout) {
        this.serverAddress = serverAddress;
        this.isSSL = isSSL;
        this.transmissionPort = transmissionPort;
        this.connectionTimeout = connectionTimeout;
        this.readTimeout = readTimeout;
    }


    public String getServerAddress() {
        return serverAddress;
    }

    public boolean isSSL() {
        return isSSL;
    }

    public int getTransmissionPort() {
        return transmissionPort;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }


    @Override
    public String toString() {
        // The address is wrapped in single quotes so that leading or trailing spaces stay visible;
        // for example, address "host " prints as serverAddress='host '.
        return "NodeConfiguration{" +
                "serverAddress='" + serverAddress + '\'' +
                ", isSSL=" + isSSL +
                ", transmissionPort=" + transmissionPort +
                ", connectionTimeout=" + connectionTimeout +
                ", readTimeout=" + readTimeout +
                '}';
    }
}
