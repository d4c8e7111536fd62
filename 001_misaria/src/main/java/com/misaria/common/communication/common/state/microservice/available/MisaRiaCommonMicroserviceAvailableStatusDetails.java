/*
 * Describes one microservice's status as a serializable bean: its name, type and availability
 * flag, active and maximum counts for the jrmc, queue and servlet thread pools, JVM memory
 * figures, process CPU load and active sessions. Each field has a plain getter and setter with no
 * checks, so whoever fills the object decides which values are present.
 */
package com.misaria.common.communication.common.state.microservice.available;

import com.misaria.interfaces.common.enums.MicroserviceType;

import java.io.Serializable;

/**
 * Object that describes the status of exact one microservice as averall group of microservice level informations as well as detailed JVM & Thread levels metrics.
 */
public class MisaRiaCommonMicroserviceAvailableStatusDetails implements Serializable {
    private String name;
    /**
     * The counters are boxed Long, so a value that was never set stays null rather than 0, and
     * callers must check for null before unboxing or doing arithmetic.
     */
    private Long jrmcActiveThreads;
    private Long jrmcMaxThreads;
    private Long queueActiveThreads;
    private Long queueMaxThreads;
    private Long servletActiveThreads;
    private Long servletMaxThreads;
    /**
     * The setters don't enforce any order among max, total and free memory, so consistency depends
     * on the sender.
     */
    private Long jvmMaxMemory;
    private Long jvmTotalMemory;
    private Long jvmFreeMemory;
    /**
     * Boxed Double, null until set; no range is checked.
     */
    private Double jvmProcessCpuLoad;
    private Long activeSessions;
    /**
     * Primitive boolean, so a new instance reports unavailable (false) until setAvailable(true) is
     * called.
     */
    private boolean isAvailable;
    private MicroserviceType microserviceType;

    public Long getJrmcActiveThreads() {
        return jrmcActiveThreads;
    }

    public void setJrmcActiveThreads(Long jrmcActiveThreads) {
        this.jrmcActiveThreads = jrmcActiveThreads;
    }

    public Long getJrmcMaxThreads() {
        return jrmcMaxThreads;
    }

    public void setJrmcMaxThreads(Long jrmcMaxThreads) {
        this.jrmcMaxThreads = jrmcMaxThreads;
    }

    public Long getQueueActiveThreads() {
        return queueActiveThreads;
    }

    public void setQueueActiveThreads(Long queueActiveThreads) {
        this.queueActiveThreads = queueActiveThreads;
    }

    public Long getQueueMaxThreads() {
        return queueMaxThreads;
    }

    public void setQueueMaxThreads(Long queueMaxThreads) {
        this.queueMaxThreads = queueMaxThreads;
    }

    public Long getJvmMaxMemory() {
        return jvmMaxMemory;
    }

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

    public Long getActiveSessions() {
        return activeSessions;
    }

    public void setActiveSessions(Long activeSessions) {
        this.activeSessions = activeSessions;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The JavaBeans convention maps isAvailable/setAvailable to a property named "available", not
     * "isAvailable", for introspection-based tools.
     */
    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public Long getServletActiveThreads() {
        return servletActiveThreads;
    }

    public void setServletActiveThreads(Long servletActiveThreads) {
        this.servletActiveThreads = servletActiveThreads;
    }

    public Long getServletMaxThreads() {
        return servletMaxThreads;
    }

    public void setServletMaxThreads(Long servletMaxThreads) {
        this.servletMaxThreads = servletMaxThreads;
    }

    /**
     * Null until set, since no default type is assigned.
     */
    public MicroserviceType getMicroserviceType() {
        return microserviceType;
    }

    public void setMicroserviceType(MicroserviceType microserviceType) {
        this.microserviceType = microserviceType;
    }
}
