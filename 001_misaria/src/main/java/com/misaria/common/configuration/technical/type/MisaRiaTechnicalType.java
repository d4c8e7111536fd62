/*
 * Serializable type of a technical component, known only by a name that the constructor sets and
 * nothing changes later.
 */
package com.misaria.common.configuration.technical.type;

import java.io.Serializable;

/**
 * Type of a technical microservice.
 */
public class MisaRiaTechnicalType implements Serializable {
    private String name;

    public MisaRiaTechnicalType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
