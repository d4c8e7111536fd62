/*
 * Extends the base server contract with setters for an entry point and a context class loader. It
 * also adds paired get and set methods for a java.net InetAddress and SocketAddress.
 */
package com.misaria.interfaces.server.jnative;

import com.misaria.interfaces.entrypoint.MisaRiaEntryPoint;
import com.misaria.interfaces.server.base.MisaRiaBaseServer;

import java.net.InetAddress;
import java.net.SocketAddress;

public interface MisaRiaNativeServer extends MisaRiaBaseServer {

    void setMisaRiaEntryPoint(MisaRiaEntryPoint misaRiaEntryPoint);

    void setCurrentThreadClassLoader(ClassLoader contextHotClassLoader);

    void setInetAddress(InetAddress inetAddress);

    InetAddress getInetAddress();

    void setSocketAddress(SocketAddress socketAddress);

    SocketAddress getSocketAddress();

}
