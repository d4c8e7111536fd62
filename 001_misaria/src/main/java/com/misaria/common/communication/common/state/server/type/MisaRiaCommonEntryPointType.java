package com.misaria.common.communication.common.state.server.type;

/**
 * Entry points (servers) that a main server opens, as named in the SERVERS section of its configuration.
 */
public enum MisaRiaCommonEntryPointType {
    JLRMC,
    QUEUE,
    TRANSMISSION,
    INFORMATION;

    public String getName() {
        return name();
    }
}
