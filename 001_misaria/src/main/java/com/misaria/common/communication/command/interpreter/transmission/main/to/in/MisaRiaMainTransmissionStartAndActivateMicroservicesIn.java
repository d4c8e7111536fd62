/*
 * Holds a configuration file name and a microservice-name pattern for a
 * StartAndActivateMicroservices request, both as plain strings beside the inherited doOperation
 * flag. Each starts as null and is printed as given by toString.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;

/**
 * Request of the main server transmission operation StartAndActivateMicroservices.
 */
public class MisaRiaMainTransmissionStartAndActivateMicroservicesIn extends MisaRiaMainTransmissionBaseInTO {
    /**
     * Null until setConfigurationFileName is called; toString then shows
     * configurationFileName=null.
     */
    private String configurationFileName;
    /**
     * Kept as the raw string; this class neither compiles nor validates it, so its syntax is
     * whatever the receiving side expects.
     */
    private String microservicesNamesPattern;

    public void setConfigurationFileName(String configurationFileName) {
        this.configurationFileName = configurationFileName;
    }

    public String getMicroservicesNamesPattern() {
        return microservicesNamesPattern;
    }

    public void setMicroservicesNamesPattern(String microservicesNamesPattern) {
        this.microservicesNamesPattern = microservicesNamesPattern;
    }

    @Override
    public String toString() {
        // Unset strings print as null, so a fresh request with doOperation set to true prints
        // configurationFileName=null, microservicesNamesPattern=null, then the base text.
        return "MisaRiaMainTransmissionStartAndActivateMicroservicesIn{" + "configurationFileName=" + configurationFileName + ", " + "microservicesNamesPattern=" + microservicesNamesPattern + ", " + super.toString() + "}";
    }
}
