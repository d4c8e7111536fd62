/*
 * A checked exception for a failure to reach a server. It keeps the connection details of that
 * server so a handler can tell which endpoint failed. Both constructors take the same details;
 * only the second also keeps an underlying cause. It is declared by the balancer's send method.
 */
package com.misaria.interfaces.balancer.exception;

import com.misaria.interfaces.balancer.configuration.MisaRiaBalancerToServerConnectionDetails;

public class MisaRiaNotConnectedWithServerException extends Exception {

    private MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails;

    public MisaRiaNotConnectedWithServerException(String message, MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails) {
        super(message);
        this.misaRiaBalancerToServerConnectionDetails = misaRiaBalancerToServerConnectionDetails;
    }

    /**
     * Passes the cause to Exception, so the original failure shows in the stack trace and through
     * getCause().
     */
    public MisaRiaNotConnectedWithServerException(String message, Throwable cause, MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails) {
        super(message, cause);
        this.misaRiaBalancerToServerConnectionDetails = misaRiaBalancerToServerConnectionDetails;
    }

    /**
     * Returns the details passed to the constructor, which identify the server that could not be
     * reached.
     */
    public MisaRiaBalancerToServerConnectionDetails getMisaRiaBalancerToServerConnectionDetails() {
        return misaRiaBalancerToServerConnectionDetails;
    }
}
