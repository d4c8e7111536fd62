/*
 * Checked exception built only from a message together with a cause.
 */
package com.misaria.impl.util.communication.function.exception;

public class SerializeDeserializeFunctionException extends Exception {
    public SerializeDeserializeFunctionException(String message, Throwable cause) {
        super(message, cause);
    }
}
