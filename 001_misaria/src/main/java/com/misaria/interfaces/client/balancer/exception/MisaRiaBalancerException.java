package com.misaria.interfaces.client.balancer.exception;

/**
 * This class is the exception wrapper class for all exceptions.
 */
public class MisaRiaBalancerException extends Exception {

    /**
     * A constructor with exception message.
     * @param message Message of errors occurred.
     */
    public MisaRiaBalancerException(final String message) {
        super(message);
    }

    /**
     * A constructor with exception message and parent exception.
     * @param message Message of errors occurred.
     * @param t Parent exception.
     */
    public MisaRiaBalancerException(final String message, final Throwable t) {
        // Keeps the caught failure as the cause, reachable through getCause(), so the original
        // stack trace is not lost.
        super(message, t);
    }
}
