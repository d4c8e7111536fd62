/*
 * Adds an array of microservice names to the base transmission input.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;

/**
 * Request of the main server transmission operation RemoveMicroservicesByNames.
 */
public class MisaRiaMainTransmissionRemoveMicroservicesByNamesIn extends MisaRiaMainTransmissionBaseInTO {
    /**
     * The setter stores the caller's array reference without copying, so later changes to that
     * array show up here.
     */
    private String[] microservicesNames;

    public String[] getMicroservicesNames() {
        return microservicesNames;
    }

    public void setMicroservicesNames(String[] microservicesNames) {
        this.microservicesNames = microservicesNames;
    }

    /**
     * Prints only the array length, not the names: three names print microservicesNames=3, and a
     * null array prints microservicesNames=null.
     */
    @Override
    public String toString() {
        return "MisaRiaMainTransmissionRemoveMicroservicesByNamesIn{" + "microservicesNames=" + (microservicesNames == null ? null : microservicesNames.length) + ", " + super.toString() + "}";
    }
}
