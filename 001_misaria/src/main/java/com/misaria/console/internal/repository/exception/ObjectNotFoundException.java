package com.misaria.console.internal.repository.exception;

/**
 * Thrown by get, remove and modify when no object has the given id.
 */
public class ObjectNotFoundException extends RepositoryException {

    public ObjectNotFoundException(String message) {
        super(message);
    }
}
