/*
 * Checked exception for the file helper, made with a message or with a message and cause.
 */
package com.misaria.impl.util.file.exception;

public class MisaRiaFileUtilException extends Exception {
    public MisaRiaFileUtilException(String message) {
        super(message);
    }

    public MisaRiaFileUtilException(String message, Throwable cause) {
        super(message, cause);
    }
}
