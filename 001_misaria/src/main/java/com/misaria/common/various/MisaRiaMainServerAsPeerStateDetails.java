/*
 * Carries a peer main server's configuration as a String-keyed map of values of any type. The
 * getter and setter hand the same map reference in and out without copying it.
 */
package com.misaria.common.various;

import java.io.Serializable;
import java.util.Map;

/**
 * State of a peer main server: its configuration map.
 */
public class MisaRiaMainServerAsPeerStateDetails implements Serializable {
    private Map<String, Object> configurationMap;

    public Map<String, Object> getConfigurationMap() {
        return configurationMap;
    }

    public void setConfigurationMap(Map<String, Object> configurationMap) {
        this.configurationMap = configurationMap;
    }
}
