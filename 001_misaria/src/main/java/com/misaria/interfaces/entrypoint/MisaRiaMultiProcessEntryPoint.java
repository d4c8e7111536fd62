package com.misaria.interfaces.entrypoint;

import com.misaria.interfaces.manager.multiprocess.MisaRiaProcessManager;

/**
 * Adds a process manager to the plain entry point contract.
 */
public interface MisaRiaMultiProcessEntryPoint extends MisaRiaEntryPoint {
    /**
     * method sets a process manager
     * @param misaRiaProcessManager MisaRia Process Manager
     */
    void setMisaRiaMultiProcessManager(MisaRiaProcessManager misaRiaProcessManager);
}
