package com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.frequency.interval;

/**
 * Frequency intervals, matched against the 'interval' key. No interval is defined yet.
 */
public enum FrequencyInterval {
    ;

    private final String name;

    FrequencyInterval(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
