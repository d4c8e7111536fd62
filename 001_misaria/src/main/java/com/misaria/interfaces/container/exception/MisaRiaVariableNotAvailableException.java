/*
 * Checked exception, carrying a message and an optional cause, that the queue-server thread
 * getters throw when no queue server has been set.
 */
package com.misaria.interfaces.container.exception;

public class MisaRiaVariableNotAvailableException extends Exception {

    public MisaRiaVariableNotAvailableException(String message) {
        super(message);
    }

    public MisaRiaVariableNotAvailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
