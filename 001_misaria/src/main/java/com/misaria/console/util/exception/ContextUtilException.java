/*
 * Checked exception with a message and, through the second constructor, an underlying cause.
 */
package com.misaria.console.util.exception;

public class ContextUtilException extends Exception {
    public ContextUtilException(String message) {
        super(message);
    }

    public ContextUtilException(String message, Throwable cause) {
        super(message, cause);
    }
}
