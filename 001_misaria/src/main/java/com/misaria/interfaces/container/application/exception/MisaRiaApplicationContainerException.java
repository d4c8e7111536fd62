/*
 * Checked exception for the application container, made with a message alone or with a message and
 * cause.
 */
package com.misaria.interfaces.container.application.exception;

public class MisaRiaApplicationContainerException extends Exception {
    public MisaRiaApplicationContainerException(String message) {
        super(message);
    }

    public MisaRiaApplicationContainerException(String message, Throwable cause) {
        super(message, cause);
    }
}
