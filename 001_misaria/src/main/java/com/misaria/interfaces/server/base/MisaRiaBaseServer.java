/*
 * Declares the lifecycle and status contract for a service server. Stopping is split into
 * beginStop or beginStopForce, followed by a separate commitStop. The contract also covers a
 * settable port, a name and two thread counts.
 */
package com.misaria.interfaces.server.base;

import com.misaria.interfaces.server.exception.MisaRiaServerException;

/**
 * <p>Interfejs bazowy implementacji serwera usług</p>
 */
public interface MisaRiaBaseServer {

    void start() throws MisaRiaServerException;

    void beginStopForce() throws MisaRiaServerException;

    void beginStop() throws MisaRiaServerException;

    void commitStop() throws MisaRiaServerException;

    void setPort(int port);

    int getPort();

    String getName();

    long getActiveThreads();

    long getMaxAvailableThreads();

}
