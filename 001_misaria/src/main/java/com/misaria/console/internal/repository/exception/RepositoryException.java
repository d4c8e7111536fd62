package com.misaria.console.internal.repository.exception;

/**
 * Checked base type for the add and lookup errors, letting callers catch both at once.
 */
public class RepositoryException extends Exception {

    public RepositoryException(String message) {
        super(message);
    }
}
