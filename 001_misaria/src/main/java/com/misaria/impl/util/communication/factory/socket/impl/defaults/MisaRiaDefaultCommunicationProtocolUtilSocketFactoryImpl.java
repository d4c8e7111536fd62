/*
 * Singleton factory that gives each caller a new, unconnected plain TCP socket, which
 * MisaRiaCommunicationProtocolUtil then connects.
 */
package com.misaria.impl.util.communication.factory.socket.impl.defaults;

import com.misaria.impl.util.communication.factory.socket.MisaRiaCommunicationProtocolUtilSocketFactory;

import java.net.Socket;

/**
 * Plain TCP sockets.
 */
public class MisaRiaDefaultCommunicationProtocolUtilSocketFactoryImpl implements MisaRiaCommunicationProtocolUtilSocketFactory {

    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private static final MisaRiaDefaultCommunicationProtocolUtilSocketFactoryImpl instance = new MisaRiaDefaultCommunicationProtocolUtilSocketFactoryImpl();

    private MisaRiaDefaultCommunicationProtocolUtilSocketFactoryImpl() {
    }

    public static MisaRiaDefaultCommunicationProtocolUtilSocketFactoryImpl getInstance() {
        return instance;
    }

    @Override
    public Socket createSocket() {
        // The no-argument Socket is unconnected, so connect must come before any use.
        return new Socket();
    }
}
