/*
 * Reads command lines from the process's standard input through a BufferedReader, wrapping any
 * IOException in the unchecked CommandReaderIOException.
 */
package com.misaria.console.command.io.reader.impl;

import com.misaria.console.command.io.reader.exceptions.CommandReaderClosedException;
import com.misaria.console.command.io.reader.exceptions.CommandReaderIOException;
import com.misaria.console.command.io.reader.exceptions.CommandReaderInterruptedException;
import com.misaria.console.command.io.reader.interfaces.CommandReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemInCommandReaderImpl implements CommandReader {

    // One reader for the object's life: what it reads ahead of a line serves the next readLine.
    private final BufferedReader buffer = new BufferedReader(new InputStreamReader(System.in));

    /**
     * Reads exactly as readLine() does; the mask argument plays no part in this reader.
     */
    @Override
    public String readLine(Character mask) throws CommandReaderClosedException, CommandReaderIOException, CommandReaderInterruptedException {
        try {
            // Returns the line without its terminator, or null once standard input reaches end of
            // stream, for example when piped input runs out.
            return buffer.readLine();
        } catch (IOException e) {
            throw new CommandReaderIOException(e);
        }
    }

    @Override
    public String readLine() throws CommandReaderClosedException, CommandReaderIOException, CommandReaderInterruptedException {
        try {
            // Shares the buffer with the masked overload, so calls to the two may be interleaved
            // without losing input.
            return buffer.readLine();
        } catch (IOException e) {
            throw new CommandReaderIOException(e);
        }
    }

    @Override
    public void close() throws CommandReaderIOException {

    }
}
