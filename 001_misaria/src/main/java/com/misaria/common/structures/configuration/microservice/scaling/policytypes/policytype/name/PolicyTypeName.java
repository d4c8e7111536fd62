package com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.name;

/**
 * Policy type names, matched against the 'policy_type' key. No policy type is defined yet.
 */
public enum PolicyTypeName {
    ;

    private final String name;

    PolicyTypeName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
