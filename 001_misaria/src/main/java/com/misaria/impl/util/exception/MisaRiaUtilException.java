/*
 * Checked exception for the general helper, with message and message-plus-cause forms;
 * MisaRiaUtilNoDataAvailableException extends it.
 */
package com.misaria.impl.util.exception;

public class MisaRiaUtilException extends Exception {
    public MisaRiaUtilException(String message) {
        super(message);
    }

    public MisaRiaUtilException(String message, Throwable cause) {
        super(message, cause);
    }
}
