/*
 * Adds a session id and a microservice name to the base transmission input, both plain strings
 * with no checks.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;

/**
 * Request of the main server transmission operation FinishMicroserviceDistribution.
 */
public class MisaRiaMainTransmissionFinishMicroserviceDistributionIn extends MisaRiaMainTransmissionBaseInTO {
    /**
     * The same sessionId and microserviceName pair also appears on
     * MisaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn, so both requests can
     * carry matching values.
     */
    private String sessionId;
    private String microserviceName;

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

    /**
     * Lists sessionId, then microserviceName, then the base class's text; an unset field prints as
     * null.
     */
    @Override
    public String toString() {
        return "MisaRiaMainTransmissionFinishMicroserviceDistributionIn{" + "sessionId=" + sessionId + ", " + "microserviceName=" + microserviceName + ", " + super.toString() + "}";
    }
}
