/*
 * Checked exception, so callers of a writer that declares it must catch or declare it.
 */
package com.misaria.console.command.io.writer.exceptions;

public class CommandWriterClosedException extends Exception {

    public CommandWriterClosedException() {
        super();
    }

    public CommandWriterClosedException(Throwable cause) {
        super(cause);
    }
}
