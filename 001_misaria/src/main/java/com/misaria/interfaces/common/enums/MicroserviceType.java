package com.misaria.interfaces.common.enums;

/**
 * Supported microservice types.
 */
public enum MicroserviceType {

    /**
     * Native microservice implementation.
     * Uses configuration.yml name for configuration file.
     */
    YML_NATIVE("configuration.yml"),

    /**
     * Servlet microservice implementation.
     * Uses servlet_configuration.yml name for configuration file.
     */
    YML_SERVLET("servlet_configuration.yml"),

    /**
     * Java based microservice implementation.
     */
    JAVA_NATIVE("java"),

    /**
     * Unknown microservice type.
     */
    UNKNOWN("unknown"),;

    /**
     * Only YML_NATIVE and YML_SERVLET hold a real file name here; JAVA_NATIVE holds "java" and
     * UNKNOWN holds "unknown", so treat those two values as markers rather than file names.
     */
    private String configurationFileName;

    /**
     * A constructor of MicroserviceType enumeration.
     * @param configurationFileName Configuration file name of the microservice type.
     */
    MicroserviceType(String configurationFileName) {
        this.configurationFileName = configurationFileName;
    }

    /**
     * A getter of configuration file name.
     * @return configuration file name : configuration.yml, servlet_configuration.yml etc.
     */
    public String getConfigurationFileName() {
        return configurationFileName;
    }

}
