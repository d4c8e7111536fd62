package com.misaria.interfaces.client.balancer.exception;

/**
 * Exception thrown when the balancer is not connected.
 */
public class MisaRiaBalancerNotConnectedException extends Exception {

    /**
     * A constructor with exception message.
     * @param message Message of errors occurred.
     */
    public MisaRiaBalancerNotConnectedException(final String message) {
        // Extends Exception directly, not MisaRiaBalancerException, so a catch for that type never
        // catches this one.
        super(message);
    }

    /**
     * A constructor with exception message and parent exception.
     * @param message Message of errors occurred.
     * @param t Parent exception.
     */
    public MisaRiaBalancerNotConnectedException(final String message, final Throwable t) {
        super(message, t);
    }
}
