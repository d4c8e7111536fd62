package com.misaria.common.structures.configuration.microservice.server.servlet.types;

/**
 * HTTP server types, matched by type name against the 'type' key of SERVERS -> HTTP. No type is defined yet.
 */
public enum ServletServerType {
    ;

    private final String typeName;

    ServletServerType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
