/*
 * Answers GetMainServerInformation with JVM memory figures, a process CPU load and a list of
 * server status details. Every field is boxed, so each stays null until its setter runs and
 * readers must handle null before unboxing. The getters return the stored values or references
 * unchanged.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.common.communication.common.state.server.MisaRiaCommonServerStatusDetails;
import java.util.List;

/**
 * Answer of the main server transmission operation GetMainServerInformation.
 */
public class MisaRiaMainTransmissionGetMainServerInformationOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Boxed Long, so an unset value is null rather than 0; unboxing it into a long would throw
     * NullPointerException.
     */
    private Long jvmMaxMemory;
    private Long jvmTotalMemory;
    private Long jvmFreeMemory;
    /**
     * Stored as given; this class neither scales nor bounds-checks the load value.
     */
    private Double jvmProcessCpuLoad;
    /**
     * The list is kept by reference, so the caller and this answer share it after
     * setMisaRiaCommonServerStatusDetailsList.
     */
    private List<MisaRiaCommonServerStatusDetails> misaRiaCommonServerStatusDetailsList;

    public Long getJvmMaxMemory() {
        return jvmMaxMemory;
    }

    /**
     * No check ties this value to jvmTotalMemory or jvmFreeMemory; any relation between the three
     * is up to whoever fills them.
     */
    public void setJvmMaxMemory(Long jvmMaxMemory) {
        this.jvmMaxMemory = jvmMaxMemory;
    }

    public Long getJvmTotalMemory() {
        return jvmTotalMemory;
    }

    public void setJvmTotalMemory(Long jvmTotalMemory) {
        this.jvmTotalMemory = jvmTotalMemory;
    }

    public Long getJvmFreeMemory() {
        return jvmFreeMemory;
    }

    public void setJvmFreeMemory(Long jvmFreeMemory) {
        this.jvmFreeMemory = jvmFreeMemory;
    }

    public Double getJvmProcessCpuLoad() {
        return jvmProcessCpuLoad;
    }

    public void setJvmProcessCpuLoad(Double jvmProcessCpuLoad) {
        this.jvmProcessCpuLoad = jvmProcessCpuLoad;
    }

    public List<MisaRiaCommonServerStatusDetails> getMisaRiaCommonServerStatusDetailsList() {
        return misaRiaCommonServerStatusDetailsList;
    }

    public void setMisaRiaCommonServerStatusDetailsList(List<MisaRiaCommonServerStatusDetails> misaRiaCommonServerStatusDetailsList) {
        this.misaRiaCommonServerStatusDetailsList = misaRiaCommonServerStatusDetailsList;
    }
}
