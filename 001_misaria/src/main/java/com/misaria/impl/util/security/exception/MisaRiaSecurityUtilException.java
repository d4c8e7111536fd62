/*
 * Checked exception built only from a message and a cause.
 */
package com.misaria.impl.util.security.exception;

public class MisaRiaSecurityUtilException extends Exception {
    public MisaRiaSecurityUtilException(String message, Throwable cause) {
        super(message, cause);
    }
}
