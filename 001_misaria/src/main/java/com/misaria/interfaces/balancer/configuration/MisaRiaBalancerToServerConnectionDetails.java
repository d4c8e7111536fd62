/*
 * Holds the settings for a connection from the balancer to one server: its address, four port
 * numbers, the connect and read timeouts, an expected check-response time and socket options.
 * Equality, hashing and toString use only the address and the four ports. Two objects that differ
 * only in timeouts or socket options are therefore equal, hash the same and print the same, so
 * each instance works as a map key for one server endpoint.
 */
package com.misaria.interfaces.balancer.configuration;

public class MisaRiaBalancerToServerConnectionDetails {

    private String address;
    private int jlrmcPort;
    private int queuePort;
    private int transmissionPort;
    private int informationPort;
    /**
     * Default of 2000 ms, meaning two seconds to establish the connection.
     */
    private int connectionTimeoutInMilliseconds = 2000;
    /**
     * Default of 300000 ms, which is five minutes.
     */
    private int readTimeoutInMilliseconds = 300000;
    /**
     * Default of 5000 ms, five seconds.
     */
    private long expectedCheckResponseTimeInMillis = 5000;
    /**
     * The four socket flags below all default to false.
     */
    private boolean isKeepAlive = false;
    private boolean isOOBInline = false;
    private boolean isTcpNoDelay = false;
    private boolean isReuseAddress = false;
    /**
     * The buffer sizes, linger time and traffic class below all default to 0.
     */
    private int sendBufferSize = 0;
    private int receiveBufferSize = 0;
    private int soLinger = 0;
    private int trafficClass = 0;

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

    public long getExpectedCheckResponseTimeInMillis() {
        return expectedCheckResponseTimeInMillis;
    }

    public void setExpectedCheckResponseTimeInMillis(long expectedCheckResponseTimeInMillis) {
        this.expectedCheckResponseTimeInMillis = expectedCheckResponseTimeInMillis;
    }

    public boolean isKeepAlive() {
        return isKeepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        isKeepAlive = keepAlive;
    }

    public boolean isOOBInline() {
        return isOOBInline;
    }

    public void setOOBInline(boolean OOBInline) {
        isOOBInline = OOBInline;
    }

    public boolean isTcpNoDelay() {
        return isTcpNoDelay;
    }

    public void setTcpNoDelay(boolean tcpNoDelay) {
        isTcpNoDelay = tcpNoDelay;
    }

    public boolean isReuseAddress() {
        return isReuseAddress;
    }

    public void setReuseAddress(boolean reuseAddress) {
        isReuseAddress = reuseAddress;
    }

    public int getSendBufferSize() {
        return sendBufferSize;
    }

    public void setSendBufferSize(int sendBufferSize) {
        this.sendBufferSize = sendBufferSize;
    }

    public int getReceiveBufferSize() {
        return receiveBufferSize;
    }

    public void setReceiveBufferSize(int receiveBufferSize) {
        this.receiveBufferSize = receiveBufferSize;
    }

    public int getSoLinger() {
        return soLinger;
    }

    public void setSoLinger(int soLinger) {
        this.soLinger = soLinger;
    }

    public int getTrafficClass() {
        return trafficClass;
    }

    public void setTrafficClass(int trafficClass) {
        this.trafficClass = trafficClass;
    }

    public int getInformationPort() {
        return informationPort;
    }

    public void setInformationPort(int informationPort) {
        this.informationPort = informationPort;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MisaRiaBalancerToServerConnectionDetails)) return false;

        MisaRiaBalancerToServerConnectionDetails that = (MisaRiaBalancerToServerConnectionDetails) o;

        // The cheap int comparisons come first, so the string comparison of the address runs only
        // when all four ports match.
        if (getJlrmcPort() != that.getJlrmcPort()) return false;
        if (getQueuePort() != that.getQueuePort()) return false;
        if (getTransmissionPort() != that.getTransmissionPort()) return false;
        if (getInformationPort() != that.getInformationPort()) return false;
        return getAddress().equals(that.getAddress());
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier scheme over the fields that equals() compares; for example,
        // an address hashing to 1 with every port 0 gives 31 to the fourth power, 923521, and
        // larger values wrap silently on int overflow.
        int result = getAddress().hashCode();
        result = 31 * result + getJlrmcPort();
        result = 31 * result + getQueuePort();
        result = 31 * result + getTransmissionPort();
        result = 31 * result + getInformationPort();
        return result;
    }

    @Override
    public String toString() {
        // Prints the same identifying fields that equals() uses and leaves out the tuning
        // settings.
        return "MisaRiaBalancerToServerConnectionDetails{" +
                "address='" + address + '\'' +
                ", jlrmcPort=" + jlrmcPort +
                ", queuePort=" + queuePort +
                ", transmissionPort=" + transmissionPort +
                ", informationPort=" + informationPort +
                '}';
    }
}
