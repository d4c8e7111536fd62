package com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.metric.is;

/**
 * Metric comparisons, matched against the 'is' key. No comparison is defined yet.
 */
public enum MetricIs {
    ;

    private final String name;

    MetricIs(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
