/*
 * Holds, as a plain serializable bean, the settings a load balancer keeps for reaching one server:
 * an address, four separate port numbers, two timeouts, an expected check response time, and a set
 * of socket flags and sizes. Each field is written only through its own setter, and nothing is
 * validated, so zero, negative or null values are stored exactly as given. No serialVersionUID is
 * declared, so Java derives one from the class structure; adding, removing or retyping a field
 * makes instances serialized before the change fail to deserialize.
 */
package com.misaria.common.balancer.configuration;

import java.io.Serializable;

/**
 * Connection from a load balancer to one server of a microservice.
 */
public class MisaRiaCommonBalancerConnectionToServerConfiguration implements Serializable {
    /**
     * Stored as given; no format, emptiness or null check happens here.
     */
    private String address;
    /**
     * Four independent int ports; nothing checks the 0 to 65535 range or that they differ from
     * each other.
     */
    private int jlrmcPort;
    private int queuePort;
    private int transmissionPort;
    private int informationPort;
    /**
     * Both timeouts are int milliseconds, while the expected check response time below is a long,
     * so converting it into one of these fails past 2147483647 ms, about 24.8 days.
     */
    private int connectionTimeoutInMilliseconds;
    private int readTimeoutInMilliseconds;
    private long expectedCheckResponseTimeInMillis;
    private boolean keepAlive;
    private boolean OOBInline;
    private boolean tcpNoDelay;
    private boolean reuseAddress;
    /**
     * Plain ints that stay at Java's default of zero until their setters are called.
     */
    private int sendBufferSize;
    private int receiveBufferSize;
    private int soLinger;
    private int trafficClass;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getJlrmcPort() {
        return jlrmcPort;
    }

    public void setJlrmcPort(int jlrmcPort) {
        this.jlrmcPort = jlrmcPort;
    }

    public int getQueuePort() {
        return queuePort;
    }

    public void setQueuePort(int queuePort) {
        this.queuePort = queuePort;
    }

    public int getTransmissionPort() {
        return transmissionPort;
    }

    public void setTransmissionPort(int transmissionPort) {
        this.transmissionPort = transmissionPort;
    }

    public int getInformationPort() {
        return informationPort;
    }

    public void setInformationPort(int informationPort) {
        this.informationPort = informationPort;
    }

    public int getConnectionTimeoutInMilliseconds() {
        return connectionTimeoutInMilliseconds;
    }

    public void setConnectionTimeoutInMilliseconds(int connectionTimeoutInMilliseconds) {
        this.connectionTimeoutInMilliseconds = connectionTimeoutInMilliseconds;
    }

    public int getReadTimeoutInMilliseconds() {
        return readTimeoutInMilliseconds;
    }

    public void setReadTimeoutInMilliseconds(int readTimeoutInMilliseconds) {
        this.readTimeoutInMilliseconds = readTimeoutInMilliseconds;
    }

    public void setExpectedCheckResponseTimeInMillis(long expectedCheckResponseTimeInMillis) {
        this.expectedCheckResponseTimeInMillis = expectedCheckResponseTimeInMillis;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setOOBInline(boolean OOBInline) {
        this.OOBInline = OOBInline;
    }

    public void setTcpNoDelay(boolean tcpNoDelay) {
        this.tcpNoDelay = tcpNoDelay;
    }

    public void setReuseAddress(boolean reuseAddress) {
        this.reuseAddress = reuseAddress;
    }

    public void setSendBufferSize(int sendBufferSize) {
        this.sendBufferSize = sendBufferSize;
    }

    public void setReceiveBufferSize(int receiveBufferSize) {
        this.receiveBufferSize = receiveBufferSize;
    }

    public void setSoLinger(int soLinger) {
        this.soLinger = soLinger;
    }

    public void setTrafficClass(int trafficClass) {
        this.trafficClass = trafficClass;
    }
}
