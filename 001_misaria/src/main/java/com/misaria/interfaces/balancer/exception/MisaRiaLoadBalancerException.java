/*
 * Checked exception for load balancing, made with a message or with a message and cause.
 */
package com.misaria.interfaces.balancer.exception;

public class MisaRiaLoadBalancerException extends Exception {
    public MisaRiaLoadBalancerException(String message) {
        super(message);
    }

    public MisaRiaLoadBalancerException(String message, Throwable cause) {
        super(message, cause);
    }
}
