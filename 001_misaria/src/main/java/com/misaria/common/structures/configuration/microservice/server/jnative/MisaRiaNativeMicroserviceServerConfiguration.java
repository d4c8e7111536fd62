/*
 * Holds the settings of one native server in the SERVERS section. These are its name, socket
 * options such as backlog, receive buffer size and address reuse, its thread pool size, and its
 * timeout and shutdown behaviour. Every option is a boxed Integer or Boolean, so an unset option
 * stays null. The same class also serves as each server override in start_args.
 */
package com.misaria.common.structures.configuration.microservice.server.jnative;

import java.io.Serializable;

/**
 * One native server (JLRMC, TRANSMISSION or QUEUE) of the SERVERS section.
 */
public class MisaRiaNativeMicroserviceServerConfiguration implements Serializable {
    private String name;
    /**
     * This is a boxed value, so null means the read timeout was not given. Unboxing it into an int
     * while it is null throws a NullPointerException.
     */
    private Integer readTimeout;
    /**
     * For each Boolean field here, null, true and false are three distinct states.
     */
    private Boolean waitForFinishExecuteAllRequests;
    private Integer waitToShutdownThreadsOnStop;
    private Integer backlog;
    private Integer receiveBufferSize;
    private Boolean reuseAddress;
    private Integer threadPoolSize;
    private Boolean logPeriodicOnDebug;
    private Boolean destroyThreadOnTimeout;
    private Integer threadExecutingTimeOut;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(Integer readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Returns a Boolean, not a boolean. Testing it directly in an if statement unboxes it and
     * throws a NullPointerException when the option is unset.
     */
    public Boolean isWaitForFinishExecuteAllRequests() {
        return waitForFinishExecuteAllRequests;
    }

    public void setWaitForFinishExecuteAllRequests(Boolean waitForFinishExecuteAllRequests) {
        this.waitForFinishExecuteAllRequests = waitForFinishExecuteAllRequests;
    }

    public Integer getWaitToShutdownThreadsOnStop() {
        return waitToShutdownThreadsOnStop;
    }

    public void setWaitToShutdownThreadsOnStop(Integer waitToShutdownThreadsOnStop) {
        this.waitToShutdownThreadsOnStop = waitToShutdownThreadsOnStop;
    }

    public Integer getBacklog() {
        return backlog;
    }

    public void setBacklog(Integer backlog) {
        this.backlog = backlog;
    }

    public Integer getReceiveBufferSize() {
        return receiveBufferSize;
    }

    public void setReceiveBufferSize(Integer receiveBufferSize) {
        this.receiveBufferSize = receiveBufferSize;
    }

    /**
     * The same boxed rule applies as for the other is-getters: null means unset, not false.
     */
    public Boolean isReuseAddress() {
        return reuseAddress;
    }

    public void setReuseAddress(Boolean reuseAddress) {
        this.reuseAddress = reuseAddress;
    }

    public Integer getThreadPoolSize() {
        return threadPoolSize;
    }

    public void setThreadPoolSize(Integer threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }

    public Boolean isLogPeriodicOnDebug() {
        return logPeriodicOnDebug;
    }

    public void setLogPeriodicOnDebug(Boolean logPeriodicOnDebug) {
        this.logPeriodicOnDebug = logPeriodicOnDebug;
    }

    public Boolean isDestroyThreadOnTimeout() {
        return destroyThreadOnTimeout;
    }

    public void setDestroyThreadOnTimeout(Boolean destroyThreadOnTimeout) {
        this.destroyThreadOnTimeout = destroyThreadOnTimeout;
    }

    public Integer getThreadExecutingTimeOut() {
        return threadExecutingTimeOut;
    }

    public void setThreadExecutingTimeOut(Integer threadExecutingTimeOut) {
        this.threadExecutingTimeOut = threadExecutingTimeOut;
    }
}
