/*
 * Unchecked wrapper for writer I/O failures; the writer implementations pass the original
 * IOException as its cause.
 */
package com.misaria.console.command.io.writer.exceptions;

public class CommandWriterIOException extends RuntimeException {

    public CommandWriterIOException(String message) {
        super(message);
    }

    public CommandWriterIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommandWriterIOException(Throwable cause) {
        super(cause);
    }
}
