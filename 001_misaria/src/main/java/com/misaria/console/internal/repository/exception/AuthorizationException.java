package com.misaria.console.internal.repository.exception;

/**
 * A checked exception carrying only a message. It is not a RepositoryException, so catching that
 * type will not catch this one.
 */
public class AuthorizationException extends Exception {

    public AuthorizationException(String message) {
        super(message);
    }
}
