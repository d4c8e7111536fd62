/*
 * Answers GetSystemInformation with a system CPU load and total and free physical memory sizes.
 * All three are boxed, so each stays null until set and must be checked before unboxing.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;

/**
 * Answer of the main server transmission operation GetSystemInformation.
 */
public class MisaRiaMainTransmissionGetSystemInformationOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Stored as given; this class does not scale or clamp the load.
     */
    private Double systemCpuLoad;
    private Long totalPhysicalMemorySize;
    /**
     * Not checked against totalPhysicalMemorySize, so nothing here enforces free not exceeding
     * total.
     */
    private Long freePhysicalMemorySize;

    public Double getSystemCpuLoad() {
        return systemCpuLoad;
    }

    public void setSystemCpuLoad(Double systemCpuLoad) {
        this.systemCpuLoad = systemCpuLoad;
    }

    public Long getTotalPhysicalMemorySize() {
        return totalPhysicalMemorySize;
    }

    public void setTotalPhysicalMemorySize(Long totalPhysicalMemorySize) {
        this.totalPhysicalMemorySize = totalPhysicalMemorySize;
    }

    public Long getFreePhysicalMemorySize() {
        return freePhysicalMemorySize;
    }

    public void setFreePhysicalMemorySize(Long freePhysicalMemorySize) {
        this.freePhysicalMemorySize = freePhysicalMemorySize;
    }
}
