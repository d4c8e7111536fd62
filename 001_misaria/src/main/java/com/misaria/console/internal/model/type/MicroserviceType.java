/*
 * Microservice kinds, each paired with a camel-case string returned by getName, which differs from
 * the constant's name().
 */
package com.misaria.console.internal.model.type;

public enum MicroserviceType {

    SPRING_APP("springApp"),
    WEB_APP("webApp"),
    UNKNOWN("unknown");


    private String name;

    MicroserviceType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
