/*
 * Serializable configuration of one technical component: a type object and a map of named
 * parameters whose values may be of any class.
 */
package com.misaria.common.configuration.technical;

import com.misaria.common.configuration.technical.type.MisaRiaTechnicalType;
import java.io.Serializable;
import java.util.Map;

/**
 * Configuration of one technical microservice: its type and parameters.
 */
public class MisaRiaTechnicalConfiguration implements Serializable {
    private MisaRiaTechnicalType type;
    /**
     * The getter returns this same map, so changes made through it alter this configuration. For
     * serialization to succeed, every value in the map must be serializable.
     */
    private Map<String, Object> parametersMap;

    public MisaRiaTechnicalType getType() {
        return type;
    }

    public void setType(MisaRiaTechnicalType type) {
        this.type = type;
    }

    public Map<String, Object> getParametersMap() {
        return parametersMap;
    }

    public void setParametersMap(Map<String, Object> parametersMap) {
        this.parametersMap = parametersMap;
    }
}
