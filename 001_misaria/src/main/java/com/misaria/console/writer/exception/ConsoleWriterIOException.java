/*
 * Unchecked exception that only wraps a cause, so callers need not catch it.
 */
package com.misaria.console.writer.exception;

public class ConsoleWriterIOException extends RuntimeException {
    public ConsoleWriterIOException(Throwable cause) {
        super(cause);
    }
}
