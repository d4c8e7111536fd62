/*
 * Unchecked; the JLine reader throws it when the user interrupts input.
 */
package com.misaria.console.command.io.reader.exceptions;

public class CommandReaderInterruptedException extends RuntimeException {

    public CommandReaderInterruptedException(Throwable cause) {
        super(cause);
    }
}
