/*
 * Answers GetMainServerConfiguration with a map from string keys to untyped values, stored and
 * returned as given.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import java.util.Map;

/**
 * Answer of the main server transmission operation GetMainServerConfiguration.
 */
public class MisaRiaMainTransmissionGetMainServerConfigurationOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Null until set; values are Objects, so readers must cast each one to the type they expect.
     */
    private Map<String, Object> configurationMap;

    public Map<String, Object> getConfigurationMap() {
        return configurationMap;
    }

    public void setConfigurationMap(Map<String, Object> configurationMap) {
        this.configurationMap = configurationMap;
    }
}
