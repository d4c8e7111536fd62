/*
 * Connects a writer and a reader in memory through an unbounded blocking queue, so text written on
 * one side can be read back line by line on the other, possibly from another thread. Writes split
 * text into newline-terminated pieces and enqueue them. readLine blocks until a piece arrives and
 * returns it without its newline. Closing any view sets the shared flag and enqueues an end
 * marker, so readers first drain lines written before the close and then get a closed exception.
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

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class PipedCommandReaderWriterStreamImpl implements PipedCommandReaderWriterStream {

    /**
     * Each entry is either a data piece ending in "\n" or the end marker added on close.
     */
    private final BlockingQueue<QueueObject> queue;
    private final AtomicBoolean closed;

    public PipedCommandReaderWriterStreamImpl() {
        this.queue = new LinkedBlockingQueue<>();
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
                try {
                    QueueObject data;
                    StringBuilder result = new StringBuilder();
                    do {
                        // take blocks while the queue is empty; an interrupt during that wait
                        // becomes CommandReaderInterruptedException below.
                        data = queue.take();
                        if (data.isClosed()) {
                            // The end marker is put back before throwing so that later reads, by
                            // this reader or any other waiting on the queue, also see the close
                            // instead of blocking forever.
                            queue.add(data);
                            throw new CommandReaderClosedException();
                        }
                        result.append(data.getData());
                    } while (!data.getData().endsWith("\n"));
                    // Drops the trailing newline, so a written "abc\n" is read back as "abc".
                    result.deleteCharAt(result.length() - 1);
                    return result.toString();
                } catch (InterruptedException e) {
                    throw new CommandReaderInterruptedException(e);
                }
            }

            @Override
            public void close() throws CommandReaderIOException {
                closureClose();
            }
        };
    }

    @Override
    public CommandWriter toCommandWriter() {
        return new CommandWriter() {
            @Override
            public void write(CommandIOType type, String data) throws CommandWriterClosedException, CommandWriterIOException {
                if (closed.get()) {
                    throw new CommandWriterClosedException();
                }
                if (data == null) {
                    return;
                }
                // String.split drops trailing empty strings, so "a\nb\n" enqueues "a\n" and "b\n",
                // "a\n\nb" keeps the empty middle line, and "" enqueues one empty line.
                String[] splited = data.split("\n");
                for (String s : splited) {
                    queue.add(new QueueObject(false, s + "\n"));
                }
            }

            @Override
            public void close() throws CommandWriterIOException {
                closureClose();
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
                String[] splited = data.split("\n");
                for (String s : splited) {
                    queue.add(new QueueObject(false, s + "\n"));
                }
            }

            @Override
            public void close() throws CommandStreamIOException {
                closureClose();
            }
        };
    }

    private void closureClose() {
        // Only the first close enqueues a marker, so closing the same or another view again adds
        // no further markers.
        if (closed.get()) {
            return;
        }
        closed.set(true);
        queue.add(new QueueObject(true, null));
    }

    /**
     * The end-marker entry carries null data, which is why readLine checks isClosed before calling
     * getData.
     */
    private class QueueObject {
        private final boolean closed;
        private final String data;

        QueueObject(boolean closed, String data) {
            this.closed = closed;
            this.data = data;
        }

        boolean isClosed() {
            return closed;
        }

        public String getData() {
            return data;
        }
    }
}
