package com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.logicoperation;

/**
 * How the metrics of a 'when' section are combined, matched against the 'logic_operation' key.
 */
public enum LogicOperation {
    AND("and"),
    OR("or");

    private final String name;

    LogicOperation(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
