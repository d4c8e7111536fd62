/*
 * Maps the process state inside a runtime status onto the coarser MicroserviceStatus through one
 * static method that keeps no state.
 */
package com.misaria.tools.server.command.executor.runner.util;

import com.misaria.common.communication.common.state.microservice.runtime.MisaRiaCommonMicroserviceRuntimeStatus;
import com.misaria.tools.server.command.executor.runner.pojo.microservice.types.MicroserviceStatus;

public class StatusConverter {

    /**
     * NEW, STOPPED and DISTRIBUTED (uploaded, not started yet) map to STOPPED. A null status throws
     * NullPointerException.
     */
    public static MicroserviceStatus convertMicroserviceStatus(MisaRiaCommonMicroserviceRuntimeStatus status) {
        // Switching on the enum also throws NullPointerException when the process state itself is
        // null.
        switch (status.getCurrentMisaRiaProcessState()) {
            case RUNNING: return MicroserviceStatus.RUNNING;
            case NEW: return MicroserviceStatus.STOPPED;
            case STOPPED: return MicroserviceStatus.STOPPED;
            case DISTRIBUTED: return MicroserviceStatus.STOPPED;
            case TERMINATED: return MicroserviceStatus.TERMINATED;
        }

        // Any process state not listed above falls through to a null result.
        return null;
    }
}
