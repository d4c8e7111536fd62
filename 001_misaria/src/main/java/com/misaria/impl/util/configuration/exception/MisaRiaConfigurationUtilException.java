/*
 * Checked exception for the configuration helper, made with a message alone or with a message and
 * cause.
 */
package com.misaria.impl.util.configuration.exception;

public class MisaRiaConfigurationUtilException extends Exception {
    public MisaRiaConfigurationUtilException(String message) {
        super(message);
    }

    public MisaRiaConfigurationUtilException(String message, Throwable cause) {
        super(message, cause);
    }
}
