/*
 * Checked exception that carries only a text message and no cause.
 */
package com.misaria.console.internal.serializer.exception;

public class ApplicationSerializerException extends Exception {

    public ApplicationSerializerException(String message) {
        super(message);
    }
}
