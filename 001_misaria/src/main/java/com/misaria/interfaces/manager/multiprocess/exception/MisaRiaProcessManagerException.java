/*
 * Checked base exception for process manager failures; its constructors only pass a message and an
 * optional cause to Exception.
 */
package com.misaria.interfaces.manager.multiprocess.exception;

public class MisaRiaProcessManagerException extends Exception {
    public MisaRiaProcessManagerException(String message) {
        super(message);
    }

    public MisaRiaProcessManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
