/*
 * Checked exception with a message only, thrown by every serializer below on failure.
 */
package com.misaria.console.internal.serializer.exception;

public class RepositorySerializerException extends Exception {

    public RepositorySerializerException(String message) {
        super(message);
    }
}
