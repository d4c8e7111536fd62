/*
 * Keeps the metric value as a boxed Integer, so an absent value stays null instead of becoming
 * zero.
 */
package com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.metric.value;

import java.io.Serializable;

/**
 * The 'value' of a metric.
 */
public class MetricValue implements Serializable {
    private Integer value;

    public void setValue(Integer value) {
        this.value = value;
    }
}
