package com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.metric.name;

/**
 * Metric names, matched against the 'metric' key. No metric is defined yet.
 */
public enum MetricName {
    ;

    private final String name;

    MetricName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
