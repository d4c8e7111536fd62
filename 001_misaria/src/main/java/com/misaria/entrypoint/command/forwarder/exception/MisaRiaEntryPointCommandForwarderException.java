/*
 * Checked exception for command forwarding failures at the entry point, thrown either with a
 * message alone or with a message and an underlying cause.
 */
package com.misaria.entrypoint.command.forwarder.exception;

public class MisaRiaEntryPointCommandForwarderException extends Exception {
    public MisaRiaEntryPointCommandForwarderException(String message) {
        super(message);
    }

    public MisaRiaEntryPointCommandForwarderException(String message, Throwable cause) {
        super(message, cause);
    }
}
