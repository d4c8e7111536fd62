package com.misaria.console.internal.repository.exception;

/**
 * Thrown by add when an object with the same id is already stored.
 */
public class ObjectAlreadyAddedException extends RepositoryException {

    public ObjectAlreadyAddedException(String message) {
        super(message);
    }
}
