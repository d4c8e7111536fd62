/*
 * Describes a StartMicroserviceDistribution request by session id, microservice name and file
 * size, held beside the inherited doOperation flag. The two strings start as null and the size as
 * 0, and toString prints all three before the base text.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;

/**
 * Request of the main server transmission operation StartMicroserviceDistribution.
 */
public class MisaRiaMainTransmissionStartMicroserviceDistributionIn extends MisaRiaMainTransmissionBaseInTO {
    /**
     * Null until set; the class stores it as given without checking its form.
     */
    private String sessionId;
    private String microserviceName;
    /**
     * A primitive long, so it is 0 rather than null when setFileSize is never called, and toString
     * then shows fileSize=0.
     */
    private long fileSize;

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

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        // A request with session s1, name m and size 1024 prints sessionId=s1, microserviceName=m,
        // fileSize=1024, then the base text.
        return "MisaRiaMainTransmissionStartMicroserviceDistributionIn{" + "sessionId=" + sessionId + ", " + "microserviceName=" + microserviceName + ", " + "fileSize=" + fileSize + ", " + super.toString() + "}";
    }
}
