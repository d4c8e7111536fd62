/*
 * Answers GetMicroserviceJavaProperties with property names mapped to string values.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import java.util.Map;

/**
 * Answer of the main server transmission operation GetMicroserviceJavaProperties.
 */
public class MisaRiaMainTransmissionGetMicroserviceJavaPropertiesOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Null until set; both keys and values are strings, so no cast is needed, and the map is
     * shared by reference with the setter's caller.
     */
    private Map<String, String> javaPropertiesMap;

    public Map<String, String> getJavaPropertiesMap() {
        return javaPropertiesMap;
    }

    public void setJavaPropertiesMap(Map<String, String> javaPropertiesMap) {
        this.javaPropertiesMap = javaPropertiesMap;
    }
}
