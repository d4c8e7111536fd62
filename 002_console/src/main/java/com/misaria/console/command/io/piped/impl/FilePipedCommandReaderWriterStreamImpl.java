/*
 * Adapts one FileWriter into the three console I/O views (reader, writer and stream), so command
 * output can be sent straight to a file. The writer and stream views append each non-null string
 * and flush it at once. The reader view has nothing to read and always reports itself closed. All
 * three views share the closed flag and the FileWriter, so closing any one of them closes the file
 * for every view, and later writes through either write view throw a closed exception.
 */
package com.misaria.console.command.io.piped.impl;

import com.misaria.console.command.io.piped.interfaces.PipedCommandReaderWriterStream;
import com.misaria.console.command.io.print.stream.exceptions.CommandStreamClosedException;
import com.misaria.console.command.io.print.stream.exceptions.CommandStreamIOException;
import com.misaria.console.command.io.print.stream.interfaces.CommandStream;
import com.misaria.console.command.io.reader.exceptions.CommandReaderClosedException;
import com.misaria.console.command.io.reader.exceptions.CommandReaderIOException;
import com.misaria.console.command.io.reader.exceptions.CommandReaderInterruptedException;
import com.misaria.console.command.io.reader.interfaces.CommandReader;
import com.misaria.console.command.io.types.CommandIOType;
import com.misaria.console.command.io.writer.exceptions.CommandWriterClosedException;
import com.misaria.console.command.io.writer.exceptions.CommandWriterIOException;
import com.misaria.console.command.io.writer.interfaces.CommandWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class FilePipedCommandReaderWriterStreamImpl implements PipedCommandReaderWriterStream {

    /**
     * Owned by this object from construction: the first close through any view closes it, and
     * nothing here reopens it.
     */
    private final FileWriter fileWriter;
    /**
     * Shared by all views created from this instance; it turns true on the first close and stays
     * true.
     */
    private final AtomicBoolean closed;

    public FilePipedCommandReaderWriterStreamImpl(FileWriter fileWriter) {
        this.fileWriter = fileWriter;
        this.closed = new AtomicBoolean(false);
    }

    @Override
    public CommandReader toCommandReader() {
        return new CommandReader() {
            @Override
            public String readLine(Character mask) throws CommandReaderClosedException, CommandReaderIOException, CommandReaderInterruptedException {
                return readLine();
            }

            @Override
            public String readLine() throws CommandReaderClosedException, CommandReaderIOException, CommandReaderInterruptedException {
                // Reading is not supported for a file target, so both readLine overloads end here
                // with a closed exception regardless of state.
                throw new CommandReaderClosedException();
            }

            @Override
            public void close() throws CommandReaderIOException {
                try {
                    closureClose();
                } catch (IOException e) {
                    throw new CommandReaderIOException(e);
                }
            }
        };
    }

    @Override
    public CommandWriter toCommandWriter() {
        return new CommandWriter() {
            @Override
            public void write(CommandIOType type, String data) throws CommandWriterClosedException, CommandWriterIOException {
                // Checked before touching the FileWriter, so a write after close fails with the
                // command-level closed exception rather than an I/O error from the file.
                if (closed.get()) {
                    throw new CommandWriterClosedException();
                }
                // A null string is dropped silently and the type argument is ignored, so every
                // kind of output lands in the file as plain text.
                if (data == null) {
                    return;
                }
                try {
                    fileWriter.append(data);
                    // Flushing after every append pushes the text out before write returns, so a
                    // partly finished run still leaves its output in the file.
                    fileWriter.flush();
                } catch (IOException e) {
                    throw new CommandWriterIOException(e);
                }
            }

            @Override
            public void close() throws CommandWriterIOException {
                try {
                    closureClose();
                } catch (IOException e) {
                    throw new CommandWriterIOException(e);
                }
            }
        };
    }

    @Override
    public CommandStream toCommandStream() {
        return new CommandStream() {
            @Override
            public void write(CommandIOType type, String data) throws CommandStreamClosedException, CommandStreamIOException {
                if (closed.get()) {
                    throw new CommandStreamClosedException();
                }
                if (data == null) {
                    return;
                }
                try {
                    fileWriter.append(data);
                    fileWriter.flush();
                } catch (IOException e) {
                    throw new CommandWriterIOException(e);
                }
            }

            @Override
            public void close() throws CommandStreamIOException {
                try {
                    closureClose();
                } catch (IOException e) {
                    throw new CommandStreamIOException(e);
                }
            }
        };
    }

    private void closureClose() throws IOException {
        // Repeat closes return early, so closing the reader, writer and stream views in turn
        // closes the FileWriter only once.
        if (closed.get()) {
            return;
        }
        // The flag is set before the FileWriter is closed, so if that close fails the object still
        // counts as closed and further writes are refused.
        closed.set(true);
        try {
            fileWriter.close();
        } catch (IOException e) {
            throw new CommandWriterIOException(e);
        }
    }
}
