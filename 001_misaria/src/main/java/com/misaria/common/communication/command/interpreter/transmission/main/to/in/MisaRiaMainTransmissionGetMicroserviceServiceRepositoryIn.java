/*
 * Adds a single microservice name to the base transmission input, with a plain getter and setter.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;

/**
 * Request of the main server transmission operation GetMicroserviceServiceRepository.
 */
public class MisaRiaMainTransmissionGetMicroserviceServiceRepositoryIn extends MisaRiaMainTransmissionBaseInTO {
    /**
     * Not validated here; a null or empty name is kept and sent exactly as given.
     */
    private String microserviceName;

    public String getMicroserviceName() {
        return microserviceName;
    }

    public void setMicroserviceName(String microserviceName) {
        this.microserviceName = microserviceName;
    }

    /**
     * Prints the name before the base class's text, showing microserviceName=null when it was
     * never set.
     */
    @Override
    public String toString() {
        return "MisaRiaMainTransmissionGetMicroserviceServiceRepositoryIn{" + "microserviceName=" + microserviceName + ", " + super.toString() + "}";
    }
}
