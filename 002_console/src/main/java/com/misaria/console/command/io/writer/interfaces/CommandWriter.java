package com.misaria.console.command.io.writer.interfaces;

import com.misaria.console.command.io.types.CommandIOType;
import com.misaria.console.command.io.writer.exceptions.CommandWriterClosedException;
import com.misaria.console.command.io.writer.exceptions.CommandWriterIOException;

/**
 * Generic Command Writer.
 * Without specialized methods for every Commands global UIs.
 */
public interface CommandWriter {
    /**
     * Writes message to be handled by specified IO Channel
     *
     * @param channel IO Channel
     * @param message Message
     * @throws CommandWriterClosedException Exception thrown when writer is closed
     * @throws CommandWriterIOException Exception thrown when writer can not write message into channel
     */
    void write(CommandIOType channel, String message)
            throws CommandWriterClosedException, CommandWriterIOException;

    /**
     * Closes this writer. Closing is permanent. Writer can not be used anymore.
     *
     * @throws CommandWriterIOException Exception thrown when writer can not be closed
     */
    void close() throws CommandWriterIOException;
}
