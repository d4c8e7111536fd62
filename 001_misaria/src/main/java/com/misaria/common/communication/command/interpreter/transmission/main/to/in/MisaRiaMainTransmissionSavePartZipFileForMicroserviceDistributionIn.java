/*
 * Adds a session id, a microservice name, an int part number and a byte array to the base
 * transmission input, so one request holds one numbered block of bytes.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;

/**
 * Request of the main server transmission operation SavePartZipFileForMicroserviceDistribution.
 */
public class MisaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn extends MisaRiaMainTransmissionBaseInTO {
    private String sessionId;
    private String microserviceName;
    /**
     * Plain int with no range check; zero or negative numbers are kept as given, and nothing here
     * enforces the order of parts.
     */
    private int partNumber;
    /**
     * The setter keeps the caller's array without copying, so changing that array after the call
     * changes what this request holds and later serializes.
     */
    private byte[] partBytes;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMicroserviceName() {
        return microserviceName;
    }

    public void setMicroserviceName(String microserviceName) {
        this.microserviceName = microserviceName;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public byte[] getPartBytes() {
        return partBytes;
    }

    public void setPartBytes(byte[] partBytes) {
        this.partBytes = partBytes;
    }

    /**
     * Prints the byte count rather than the bytes, so a 4096-byte part shows partBytes=4096 and a
     * null array shows partBytes=null, keeping log lines short.
     */
    @Override
    public String toString() {
        return "MisaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn{" + "sessionId=" + sessionId + ", " + "microserviceName=" + microserviceName + ", " + "partNumber=" + partNumber + ", " + "partBytes=" + (partBytes == null ? null : partBytes.length) + ", " + super.toString() + "}";
    }
}
