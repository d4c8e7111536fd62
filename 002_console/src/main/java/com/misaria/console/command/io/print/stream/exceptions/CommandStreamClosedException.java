/*
 * Checked exception, so callers of CommandStream.write must catch or declare it, unlike the
 * unchecked CommandStreamIOException.
 */
package com.misaria.console.command.io.print.stream.exceptions;

public class CommandStreamClosedException extends Exception {

    public CommandStreamClosedException() {
        super();
    }

    public CommandStreamClosedException(Throwable cause) {
        super(cause);
    }
}
