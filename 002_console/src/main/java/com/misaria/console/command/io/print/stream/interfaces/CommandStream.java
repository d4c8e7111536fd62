/*
 * Output sink for command text, where the type tells standard output from error output. The
 * exception on write for a closed stream is checked; I/O failures on write and close are
 * unchecked.
 */
package com.misaria.console.command.io.print.stream.interfaces;

import com.misaria.console.command.io.print.stream.exceptions.CommandStreamClosedException;
import com.misaria.console.command.io.print.stream.exceptions.CommandStreamIOException;
import com.misaria.console.command.io.types.CommandIOType;

public interface CommandStream {

    void write(CommandIOType type, String data) throws CommandStreamClosedException, CommandStreamIOException;

    void close() throws CommandStreamIOException;
}
