/*
 * Targets one microservice by name and gives it a configuration map in a
 * SetMicroserviceConfiguration request. Both values sit beside the inherited doOperation flag,
 * start as null, and are printed by toString.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;
import java.util.Map;

/**
 * Request of the main server transmission operation SetMicroserviceConfiguration.
 */
public class MisaRiaMainTransmissionSetMicroserviceConfigurationIn extends MisaRiaMainTransmissionBaseInTO {
    /**
     * Null until set, and nothing in this class checks it against any known microservice.
     */
    private String microserviceName;
    private Map<String, Object> configurationMap;

    public String getMicroserviceName() {
        return microserviceName;
    }

    public void setMicroserviceName(String microserviceName) {
        this.microserviceName = microserviceName;
    }

    public Map<String, Object> getConfigurationMap() {
        return configurationMap;
    }

    /**
     * Stores the given reference without copying, so the caller and this request share one map.
     */
    public void setConfigurationMap(Map<String, Object> configurationMap) {
        this.configurationMap = configurationMap;
    }

    @Override
    public String toString() {
        // Prints the name, then the map, then the base text, e.g. microserviceName=x,
        // configurationMap={a=1}, MisaRiaMainTransmissionBaseInTO{doOperation=true}.
        return "MisaRiaMainTransmissionSetMicroserviceConfigurationIn{" + "microserviceName=" + microserviceName + ", " + "configurationMap=" + configurationMap + ", " + super.toString() + "}";
    }
}
