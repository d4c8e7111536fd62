/*
 * Checked exception for task callables, made with a message alone or with a message and cause.
 */
package com.misaria.impl.util.concurrent.task.exception;

public class MisaRiaTaskCallableException extends Exception {
    public MisaRiaTaskCallableException(String message) {
        super(message);
    }

    public MisaRiaTaskCallableException(String message, Throwable cause) {
        super(message, cause);
    }
}
