/*
 * Checked exception thrown by the configuration parsers when a value is missing, defined twice or
 * has the wrong type, carrying a translated message.
 */
package com.misaria.console.configuration.parser.exception;

public class ConfigurationValueParserException extends Exception {


    public ConfigurationValueParserException(String message) {
        super(message);
    }

    public ConfigurationValueParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
