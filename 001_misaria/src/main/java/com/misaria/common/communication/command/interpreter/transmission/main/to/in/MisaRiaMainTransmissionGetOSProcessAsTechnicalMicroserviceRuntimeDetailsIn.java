/*
 * Adds a single technical microservice name to the base transmission input, kept apart from the
 * plain microserviceName field that other requests use.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;

/**
 * Request of the main server transmission operation GetOSProcessAsTechnicalMicroserviceRuntimeDetails.
 */
public class MisaRiaMainTransmissionGetOSProcessAsTechnicalMicroserviceRuntimeDetailsIn extends MisaRiaMainTransmissionBaseInTO {
    /**
     * Not validated here; a null or empty name is kept and sent exactly as given.
     */
    private String technicalMicroserviceName;

    public String getTechnicalMicroserviceName() {
        return technicalMicroserviceName;
    }

    public void setTechnicalMicroserviceName(String technicalMicroserviceName) {
        this.technicalMicroserviceName = technicalMicroserviceName;
    }

    /**
     * Prints technicalMicroserviceName before the base class's text, showing null when it was
     * never set.
     */
    @Override
    public String toString() {
        return "MisaRiaMainTransmissionGetOSProcessAsTechnicalMicroserviceRuntimeDetailsIn{" + "technicalMicroserviceName=" + technicalMicroserviceName + ", " + super.toString() + "}";
    }
}
