package com.misaria.tools.server.command.executor.runnable.interfaces;

/**
 * A main server (node) that commands are sent to: where it listens and how long to wait for it.
 */
public interface MainServerRunnable {

    String getHumanReadableId();

    String getAddress();

    int getTransmissionPort();

    int getConnectionTimeout();

    int getReadTimeout();
}
