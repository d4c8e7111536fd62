/*
 * Keeps the frequency value as a boxed Integer, so a missing value stays null rather than becoming
 * zero.
 */
package com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.frequency.value;

import java.io.Serializable;

/**
 * The 'value' of a 'frequency' section.
 */
public class FrequencyValue implements Serializable {
    private Integer value;

    public void setValue(Integer value) {
        this.value = value;
    }
}
