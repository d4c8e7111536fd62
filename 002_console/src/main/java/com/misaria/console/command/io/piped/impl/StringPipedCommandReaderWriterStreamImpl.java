/*
 * Collects everything written through its writer or stream view into one in-memory StringBuilder,
 * whose contents getResultString returns. The reader view never yields data and always throws a
 * closed exception. The views share one closed flag. After any of them is closed, writes through
 * either write view are refused, but the collected text can still be fetched with getResultString.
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

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class StringPipedCommandReaderWriterStreamImpl implements PipedCommandReaderWriterStream {

    /**
     * Receives each non-null string exactly as written, with no separator added between calls, so
     * writing "a" then "b" gives "ab".
     */
    private final StringBuilder stringBuilder;
    private final AtomicBoolean closed;

    public StringPipedCommandReaderWriterStreamImpl() {
        this.stringBuilder = new StringBuilder();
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
                // There is nothing to read from this pipe, so every readLine call, before or after
                // close, ends with a closed exception.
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
                // Writes after close are refused, so the result string stops growing once the pipe
                // is closed.
                if (closed.get()) {
                    throw new CommandWriterClosedException();
                }
                // Null is skipped and the type argument is ignored, so all output kinds are merged
                // into the same text.
                if (data == null) {
                    return;
                }
                stringBuilder.append(data);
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
                stringBuilder.append(data);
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
        // Only the flag changes on close; the builder keeps its contents for getResultString.
        if (closed.get()) {
            return;
        }
        closed.set(true);
    }

    /**
     * Can be called before or after close; it returns a copy of what has been appended so far.
     */
    public String getResultString() {
        return stringBuilder.toString();
    }
}
