package com.misaria.console.internal.model.status;

public enum MicroserviceStatus {

    /**
     * A switch over this enum must cover all four states.
     */
    RUNNING,
    STOPPED,
    TERMINATED,
    DISABLED
}
