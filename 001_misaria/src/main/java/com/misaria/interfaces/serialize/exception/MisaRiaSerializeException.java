/*
 * Checked exception built only from a message and a cause.
 */
package com.misaria.interfaces.serialize.exception;

public class MisaRiaSerializeException extends Exception {
    public MisaRiaSerializeException(String message, Throwable cause) {
        super(message, cause);
    }
}
