/*
 * Adds a configuration file name and an array of microservice names to the base transmission
 * input.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;

/**
 * Request of the main server transmission operation RestartMicroservicesByNames.
 */
public class MisaRiaMainTransmissionRestartMicroservicesByNamesIn extends MisaRiaMainTransmissionBaseInTO {
    private String configurationFileName;
    /**
     * The setter stores the caller's array reference without copying, so later changes to that
     * array show up here.
     */
    private String[] microservicesNames;

    public void setConfigurationFileName(String configurationFileName) {
        this.configurationFileName = configurationFileName;
    }

    public String[] getMicroservicesNames() {
        return microservicesNames;
    }

    public void setMicroservicesNames(String[] microservicesNames) {
        this.microservicesNames = microservicesNames;
    }

    /**
     * Shows the file name in full but only the count of names: file f with two names prints
     * configurationFileName=f, microservicesNames=2, and a null array prints null.
     */
    @Override
    public String toString() {
        return "MisaRiaMainTransmissionRestartMicroservicesByNamesIn{" + "configurationFileName=" + configurationFileName + ", " + "microservicesNames=" + (microservicesNames == null ? null : microservicesNames.length) + ", " + super.toString() + "}";
    }
}
