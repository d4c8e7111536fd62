/*
 * Pairs a frequency interval with a numeric frequency value for a 'when' section. Both fields are
 * written through setters only.
 */
package com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.frequency;

import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.frequency.interval.FrequencyInterval;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.frequency.value.FrequencyValue;

import java.io.Serializable;

/**
 * The 'frequency' section of a 'when' section.
 */
public class MisaRiaFrequencyConfiguration implements Serializable {
    /**
     * The field's type is an enum that declares no constants, so this field can hold nothing but
     * null.
     */
    private FrequencyInterval frequencyInterval;
    private FrequencyValue frequencyValue;

    public void setFrequencyInterval(FrequencyInterval frequencyInterval) {
        this.frequencyInterval = frequencyInterval;
    }

    public void setFrequencyValue(FrequencyValue frequencyValue) {
        this.frequencyValue = frequencyValue;
    }
}
