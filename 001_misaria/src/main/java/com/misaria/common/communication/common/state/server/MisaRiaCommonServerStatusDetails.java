/*
 * Serializable thread figures of one entry point of the main server: its name, its type (JLRMC,
 * QUEUE, TRANSMISSION or INFORMATION) and its active and maximum thread counts.
 */
package com.misaria.common.communication.common.state.server;

import com.misaria.common.communication.common.state.server.type.MisaRiaCommonEntryPointType;
import java.io.Serializable;

/**
 * Thread figures of one server (entry point) of the main server.
 */
public class MisaRiaCommonServerStatusDetails implements Serializable {
    private String name;
    private MisaRiaCommonEntryPointType misaRiaCommonEntryPointType;
    /**
     * Long wrappers, so null means no figure was set. A caller that compares active threads with
     * max threads must check both for null before unboxing.
     */
    private Long activeThreads;
    private Long maxThreads;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MisaRiaCommonEntryPointType getMisaRiaCommonEntryPointType() {
        return misaRiaCommonEntryPointType;
    }

    public void setMisaRiaCommonEntryPointType(MisaRiaCommonEntryPointType misaRiaCommonEntryPointType) {
        this.misaRiaCommonEntryPointType = misaRiaCommonEntryPointType;
    }

    public Long getActiveThreads() {
        return activeThreads;
    }

    public void setActiveThreads(Long activeThreads) {
        this.activeThreads = activeThreads;
    }

    public Long getMaxThreads() {
        return maxThreads;
    }
}
