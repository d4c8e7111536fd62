/*
 * Checked exception that carries only a text message and no cause.
 */
package com.misaria.console.internal.serializer.exception;

public class UserSerializerException extends Exception {

    public UserSerializerException(String message) {
        super(message);
    }
}
