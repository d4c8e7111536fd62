/*
 * Checked exception that carries only a text message and no cause.
 */
package com.misaria.console.internal.serializer.exception;

public class DisabledMicroserviceSerializerException extends Exception {

    public DisabledMicroserviceSerializerException(String message) {
        super(message);
    }
}
