/*
 * Writes command output to System.out or System.err according to the type, logging every write at
 * debug level first and flushing the chosen stream.
 */
package com.misaria.console.command.io.writer.impl;

import com.misaria.console.command.io.types.CommandIOType;
import com.misaria.console.command.io.writer.exceptions.CommandWriterClosedException;
import com.misaria.console.command.io.writer.exceptions.CommandWriterIOException;
import com.misaria.console.command.io.writer.interfaces.CommandWriter;
import com.misaria.console.logger.interfaces.ActionsLogger;

public class SystemOutCommandWriterImpl implements CommandWriter {

    private final ActionsLogger actionsLogger;

    public SystemOutCommandWriterImpl(ActionsLogger actionsLogger) {
        this.actionsLogger = actionsLogger;
    }

    @Override
    public void write(CommandIOType type, String data) throws CommandWriterClosedException, CommandWriterIOException {
        this.actionsLogger.debug(data);
        // A null type throws NullPointerException here, after the text has already been logged.
        if (type.equals(CommandIOType.STD)) {
            System.out.print(data);
            System.out.flush();
        }
        // Separate checks, not else-if; with two enum values only one branch runs, and each
        // flushes its own stream.
        if (type.equals(CommandIOType.ERR)) {
            System.err.print(data);
            System.err.flush();
        }
    }

    @Override
    public void close() throws CommandWriterIOException {

    }
}
