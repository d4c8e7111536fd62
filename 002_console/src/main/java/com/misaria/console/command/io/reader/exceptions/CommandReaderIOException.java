/*
 * Unchecked wrapper that carries a reader's IOException as its cause.
 */
package com.misaria.console.command.io.reader.exceptions;

public class CommandReaderIOException extends RuntimeException {

    public CommandReaderIOException(Throwable cause) {
        super(cause);
    }
}
