/*
 * Holds, for one technical microservice's operating system process, its process id as a String and
 * a boxed running flag that may be null.
 */
package com.misaria.common.technical.runtime;

import java.io.Serializable;

/**
 * Operating system process of one technical microservice.
 */
public class MisaRiaCommonOSProcessAsTechnicalRuntimeDetail implements Serializable {
    private String processId;
    private Boolean running;

    public String getProcessId() {
        return processId;
    }

    public Boolean getRunning() {
        return running;
    }

    public void setRunning(Boolean running) {
        this.running = running;
    }
}
