/*
 * Serializable PROPERTIES section of a microservice configuration. It holds two JVM option
 * strings, socket options, connection and read timeouts, the command and wait times for starting
 * and stopping the process, and flags for class loading, stack dumping, archiving and the start
 * log mode. Every field is a wrapper type or a String, so a key left out of the section stays
 * null. Unboxing the result of such a getter, for example in if (isKeepAlive()), then throws a
 * NullPointerException.
 */
package com.misaria.common.structures.configuration.microservice.properties;

import java.io.Serializable;

/**
 * The PROPERTIES section of a microservice configuration.
 */
public class MisaRiaMicroservicePropertiesConfiguration implements Serializable {
    /**
     * Two separate JVM option strings. This class neither joins them nor checks their syntax.
     */
    private String jvmOptions1;
    private String jvmOptions2;
    /**
     * Unlike the timeouts below, this field has no unit in its name.
     */
    private Integer switchDelayTime;
    /**
     * The InMillis suffix marks milliseconds, so 5000 means five seconds. Zero or negative values
     * are not rejected here.
     */
    private Integer connectionSocketTimeoutInMillis;
    private Integer readTimeoutInMillis;
    private Integer expectedCheckResponseTimeInMillis;
    /**
     * These four flags share their names with the java.net.Socket options SO_KEEPALIVE, OOBINLINE,
     * TCP_NODELAY and SO_REUSEADDR. Their getters begin with "is" but return Boolean, so they can
     * return null.
     */
    private Boolean keepAlive;
    private Boolean OOBInline;
    private Boolean tcpNoDelay;
    private Boolean reuseAddress;
    /**
     * Buffer sizes, SO_LINGER and traffic class match the integer Socket options of the same
     * names. No range check is made here.
     */
    private Integer sendBufferSize;
    private Integer receiveBufferSize;
    private Integer soLinger;
    private Integer trafficClass;
    /**
     * Stored as one unparsed string.
     */
    private String startProcessCommand;
    /**
     * Wait times in milliseconds for init, start and destroy of the process.
     * MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails keeps the start and destroy waits as
     * longs, so these Integer values widen without loss if they are copied there.
     */
    private Integer waitForProcessInitResponseTimeInMillis;
    private Integer waitForProcessStartResponseTimeInMillis;
    private Integer waitForProcessDestroyResponseTimeInMillis;
    /**
     * Boolean wrappers with "is" getters, so null stays distinct from false.
     */
    private Boolean allFilesToJVMAppClassLoader;
    private Boolean stackDumping;
    private Boolean archiveOnStart;
    /**
     * Free text. No set of allowed values is enforced here.
     */
    private String startLogMode;

    public String getJvmOptions1() {
        return jvmOptions1;
    }

    public void setJvmOptions1(String jvmOptions1) {
        this.jvmOptions1 = jvmOptions1;
    }

    public String getJvmOptions2() {
        return jvmOptions2;
    }

    public void setJvmOptions2(String jvmOptions2) {
        this.jvmOptions2 = jvmOptions2;
    }

    public Integer getSwitchDelayTime() {
        return switchDelayTime;
    }

    public void setSwitchDelayTime(Integer switchDelayTime) {
        this.switchDelayTime = switchDelayTime;
    }

    public Integer getConnectionSocketTimeoutInMillis() {
        return connectionSocketTimeoutInMillis;
    }

    public void setConnectionSocketTimeoutInMillis(Integer connectionSocketTimeoutInMillis) {
        this.connectionSocketTimeoutInMillis = connectionSocketTimeoutInMillis;
    }

    public Integer getReadTimeoutInMillis() {
        return readTimeoutInMillis;
    }

    public void setReadTimeoutInMillis(Integer readTimeoutInMillis) {
        this.readTimeoutInMillis = readTimeoutInMillis;
    }

    public Integer getExpectedCheckResponseTimeInMillis() {
        return expectedCheckResponseTimeInMillis;
    }

    public void setExpectedCheckResponseTimeInMillis(Integer expectedCheckResponseTimeInMillis) {
        this.expectedCheckResponseTimeInMillis = expectedCheckResponseTimeInMillis;
    }

    /**
     * Returns the wrapper itself, so the result may be null.
     */
    public Boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(Boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public Boolean isOOBInline() {
        return OOBInline;
    }

    public void setOOBInline(Boolean OOBInline) {
        this.OOBInline = OOBInline;
    }

    public Boolean isTcpNoDelay() {
        return tcpNoDelay;
    }

    public void setTcpNoDelay(Boolean tcpNoDelay) {
        this.tcpNoDelay = tcpNoDelay;
    }

    public Boolean isReuseAddress() {
        return reuseAddress;
    }

    public void setReuseAddress(Boolean reuseAddress) {
        this.reuseAddress = reuseAddress;
    }

    public Integer getSendBufferSize() {
        return sendBufferSize;
    }

    public void setSendBufferSize(Integer sendBufferSize) {
        this.sendBufferSize = sendBufferSize;
    }

    public Integer getReceiveBufferSize() {
        return receiveBufferSize;
    }

    public void setReceiveBufferSize(Integer receiveBufferSize) {
        this.receiveBufferSize = receiveBufferSize;
    }

    public Integer getSoLinger() {
        return soLinger;
    }

    public void setSoLinger(Integer soLinger) {
        this.soLinger = soLinger;
    }

    public Integer getTrafficClass() {
        return trafficClass;
    }

    public void setTrafficClass(Integer trafficClass) {
        this.trafficClass = trafficClass;
    }

    /**
     * Returns the command exactly as it was set, with no trimming or splitting.
     */
    public String getStartProcessCommand() {
        return startProcessCommand;
    }

    public void setStartProcessCommand(String startProcessCommand) {
        this.startProcessCommand = startProcessCommand;
    }

    public Integer getWaitForProcessInitResponseTimeInMillis() {
        return waitForProcessInitResponseTimeInMillis;
    }

    public void setWaitForProcessInitResponseTimeInMillis(Integer waitForProcessInitResponseTimeInMillis) {
        this.waitForProcessInitResponseTimeInMillis = waitForProcessInitResponseTimeInMillis;
    }

    public Integer getWaitForProcessStartResponseTimeInMillis() {
        return waitForProcessStartResponseTimeInMillis;
    }

    public void setWaitForProcessStartResponseTimeInMillis(Integer waitForProcessStartResponseTimeInMillis) {
        this.waitForProcessStartResponseTimeInMillis = waitForProcessStartResponseTimeInMillis;
    }

    public Integer getWaitForProcessDestroyResponseTimeInMillis() {
        return waitForProcessDestroyResponseTimeInMillis;
    }

    public void setWaitForProcessDestroyResponseTimeInMillis(Integer waitForProcessDestroyResponseTimeInMillis) {
        this.waitForProcessDestroyResponseTimeInMillis = waitForProcessDestroyResponseTimeInMillis;
    }

    /**
     * May return null when the section omitted the flag, so check before using it in a condition.
     */
    public Boolean isAllFilesToJVMAppClassLoader() {
        return allFilesToJVMAppClassLoader;
    }

    public void setAllFilesToJVMAppClassLoader(Boolean allFilesToJVMAppClassLoader) {
        this.allFilesToJVMAppClassLoader = allFilesToJVMAppClassLoader;
    }

    public Boolean isStackDumping() {
        return stackDumping;
    }

    public void setStackDumping(Boolean stackDumping) {
        this.stackDumping = stackDumping;
    }

    public Boolean isArchiveOnStart() {
        return archiveOnStart;
    }

    public void setArchiveOnStart(Boolean archiveOnStart) {
        this.archiveOnStart = archiveOnStart;
    }

    public String getStartLogMode() {
        return startLogMode;
    }

    public void setStartLogMode(String startLogMode) {
        this.startLogMode = startLogMode;
    }
}
