package com.misaria.console.configuration.reader.exception;

/**
 * Raised when the console configuration cannot be read.
 */
public class ConfigurationReaderException extends Exception {

    public ConfigurationReaderException(String message) {
        super(message);
    }

    public ConfigurationReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
