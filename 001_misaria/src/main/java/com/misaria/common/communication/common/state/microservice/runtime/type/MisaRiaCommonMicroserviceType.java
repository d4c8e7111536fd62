package com.misaria.common.communication.common.state.microservice.runtime.type;

/**
 * Type of a microservice, told by its configuration file name as in MicroserviceType.
 */
public enum MisaRiaCommonMicroserviceType {
    NATIVE("configuration.yml"),
    SERVLET("servlet_configuration.yml"),
    JAVA_NATIVE("java"),
    UNKNOWN("unknown");

    private final String configurationFileName;

    MisaRiaCommonMicroserviceType(String configurationFileName) {
        this.configurationFileName = configurationFileName;
    }

    public String getConfigurationFileName() {
        return configurationFileName;
    }
}
