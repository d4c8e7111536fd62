/*
 * Checked exception, so callers of CommandReader.readLine must catch or declare it, unlike the
 * unchecked reader exceptions.
 */
package com.misaria.console.command.io.reader.exceptions;

public class CommandReaderClosedException extends Exception {

    public CommandReaderClosedException() {
        super();
    }

    public CommandReaderClosedException(Throwable cause) {
        super(cause);
    }
}
