/*
 * Subclass of MisaRiaUtilException, so catching that also catches this.
 */
package com.misaria.impl.util.exception;

public class MisaRiaUtilNoDataAvailableException extends MisaRiaUtilException {
    public MisaRiaUtilNoDataAvailableException(String message) {
        super(message);
    }
}
