package com.misaria.interfaces.manager.transaction.nested.exception;

/**
 * Runtime exception thrown by transaction manager
 * (should contain as much information as necessary
 * to make exact recognizer with
 * corresponding throwable
 */
public class MisaRiaNestedTransactionManagerException extends RuntimeException {
    /**
     * Unchecked, so callers are never forced to catch it.
     */
    public MisaRiaNestedTransactionManagerException(final String message) {
        super(message);
    }

    /**
     * The prefix becomes the whole message; the cause's text is not appended.
     */
    public MisaRiaNestedTransactionManagerException(final String messagePrefix, final Throwable cause) {
        super(messagePrefix, cause);
    }
}
