/*
 * Checked exception that carries only a message, for when no server is available to connect to.
 */
package com.misaria.impl.balancer.exception;

public class MisaRiaNoAvailableServerToConnectException extends Exception {
    public MisaRiaNoAvailableServerToConnectException(String message) {
        super(message);
    }
}
