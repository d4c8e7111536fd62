package com.misaria.console.server.runnable.impl;

import com.misaria.tools.server.command.executor.runnable.impl.SimpleMainServerRunnableImpl;

/**
 * Configured version of main server runnable implementation
 *
 */
public class ConfiguredMainServerRunnableImpl extends SimpleMainServerRunnableImpl {

    /**
     * Configured version of main server runnable implementation
     * @param address of main server runnable
     * @param transmissionPort of main server runnable
     * @param connectionTimeout of main server runnable
     * @param readTimeout of main server runnable
     */
    public ConfiguredMainServerRunnableImpl(String address, int transmissionPort, int connectionTimeout, int readTimeout) {
        // All four values are passed to the parent unchanged; there are no checks here on the port
        // range or the timeouts.
        super(address, transmissionPort, connectionTimeout, readTimeout);
    }
}
