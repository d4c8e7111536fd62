package com.misaria.console.reader.exception;

/**
 * Exception thrown in case of {@link jline.console.ConsoleReader#readLine()}
 * throwing an {@link java.io.IOException}.
 */
public class ConsoleReaderIOException extends RuntimeException {

    /**
     * This exception is unchecked so callers need no throws clause, and the underlying IOException
     * is kept as its cause.
     */
    public ConsoleReaderIOException(Throwable cause) {
        super(cause);
    }

}
