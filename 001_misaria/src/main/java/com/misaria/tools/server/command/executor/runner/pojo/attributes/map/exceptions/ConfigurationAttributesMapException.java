package com.misaria.tools.server.command.executor.runner.pojo.attributes.map.exceptions;

/**
 * A configuration attribute cannot be read from or written to the configuration map.
 */
public class ConfigurationAttributesMapException extends Exception {

    public ConfigurationAttributesMapException(String message) {
        super(message);
    }

    public ConfigurationAttributesMapException(String message, Throwable cause) {
        super(message, cause);
    }
}
