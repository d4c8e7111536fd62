/*
 * Carries a whole configuration map in a SetMainServerConfiguration request, next to the inherited
 * doOperation flag, and prints that map in full from toString.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;
import java.util.Map;

/**
 * Request of the main server transmission operation SetMainServerConfiguration.
 */
public class MisaRiaMainTransmissionSetMainServerConfigurationIn extends MisaRiaMainTransmissionBaseInTO {
    /**
     * Null until setConfigurationMap is called; values are typed as Object, so whoever reads an
     * entry must cast it.
     */
    private Map<String, Object> configurationMap;

    public Map<String, Object> getConfigurationMap() {
        return configurationMap;
    }

    /**
     * Keeps the caller's map reference rather than a copy, so later edits to that map show through
     * this request.
     */
    public void setConfigurationMap(Map<String, Object> configurationMap) {
        this.configurationMap = configurationMap;
    }

    @Override
    public String toString() {
        // Map.toString lists every entry, so a map holding a=1 prints configurationMap={a=1},
        // followed by the base text.
        return "MisaRiaMainTransmissionSetMainServerConfigurationIn{" + "configurationMap=" + configurationMap + ", " + super.toString() + "}";
    }
}
