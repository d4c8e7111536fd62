/*
 * Singleton factory whose TLS sockets come from a static SSLSocketFactory set by initialize, so
 * initialize must run before createSocket.
 */
package com.misaria.impl.util.communication.factory.socket.impl.ssl;

import com.misaria.impl.util.communication.factory.socket.MisaRiaCommunicationProtocolUtilSocketFactory;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * TLS sockets from the SSLSocketFactory given to initialize, which must be called first
 * (see MisaRiaSecurityUtil.getTwoWayAuthenticationSSLClientSocketFactory).
 */
public class MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl implements MisaRiaCommunicationProtocolUtilSocketFactory {

    private static final MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl instance = new MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl();

    /**
     * Static and volatile, so a factory one thread sets through initialize is seen by every thread
     * that uses the shared instance.
     */
    private static volatile SSLSocketFactory sslSocketFactory;

    private MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl() {
    }

    /**
     * Replaces any earlier factory; only later createSocket calls use the new one.
     */
    public static void initialize(SSLSocketFactory sslSocketFactory) {
        MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl.sslSocketFactory = sslSocketFactory;
    }

    public static MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl getInstance() {
        return instance;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Throws NullPointerException if initialize has not yet been called.
        return sslSocketFactory.createSocket();
    }
}
