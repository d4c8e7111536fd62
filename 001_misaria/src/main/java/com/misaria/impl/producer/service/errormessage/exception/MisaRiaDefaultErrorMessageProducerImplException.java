/*
 * Checked exception that takes only a message; no constructor accepts a cause.
 */
package com.misaria.impl.producer.service.errormessage.exception;

public class MisaRiaDefaultErrorMessageProducerImplException extends Exception {
    public MisaRiaDefaultErrorMessageProducerImplException(String message) {
        super(message);
    }
}
