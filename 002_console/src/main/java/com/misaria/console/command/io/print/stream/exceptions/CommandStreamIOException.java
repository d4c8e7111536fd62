/*
 * Unchecked wrapper for I/O failures in a CommandStream; the stream implementations pass the
 * original IOException as its cause.
 */
package com.misaria.console.command.io.print.stream.exceptions;

public class CommandStreamIOException extends RuntimeException {

    public CommandStreamIOException(String message) {
        super(message);
    }

    public CommandStreamIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommandStreamIOException(Throwable cause) {
        super(cause);
    }
}
