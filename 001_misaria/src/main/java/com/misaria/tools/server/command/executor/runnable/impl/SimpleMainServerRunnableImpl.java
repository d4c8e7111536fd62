package com.misaria.tools.server.command.executor.runnable.impl;

import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;

/**
 * Main server given by its address, transmission port and timeouts (in milliseconds).
 */
public class SimpleMainServerRunnableImpl implements MainServerRunnable {

    private final String address;
    private final int transmissionPort;
    private final int connectionTimeout;
    private final int readTimeout;

    public SimpleMainServerRunnableImpl(String address, int transmissionPort, int connectionTimeout, int readTimeout) {
        this.address = address;
        this.transmissionPort = transmissionPort;
        this.connectionTimeout = connectionTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * The node has no name before it is asked, so it is known by address and port, e.g. "127.0.0.1:9096".
     */
    @Override
    public String getHumanReadableId() {
        return address + ":" + transmissionPort;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public int getTransmissionPort() {
        return transmissionPort;
    }

    @Override
    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }
}
