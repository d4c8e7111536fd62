/*
 * Checked exception built only from a message and a cause.
 */
package com.misaria.interfaces.client.delegator.exception;

public class MisaRiaDelegatorException extends Exception {
    public MisaRiaDelegatorException(String message, Throwable cause) {
        super(message, cause);
    }
}
