/*
 * Writes command output to the process's standard streams, picking System.out or System.err from
 * the type and logging every write at debug level.
 */
package com.misaria.console.command.io.print.stream.impl;

import com.misaria.console.command.io.print.stream.exceptions.CommandStreamClosedException;
import com.misaria.console.command.io.print.stream.exceptions.CommandStreamIOException;
import com.misaria.console.command.io.print.stream.interfaces.CommandStream;
import com.misaria.console.command.io.types.CommandIOType;
import com.misaria.console.logger.interfaces.ActionsLogger;

public class SystemOutCommandStreamImpl implements CommandStream {

    private final ActionsLogger actionsLogger;

    public SystemOutCommandStreamImpl(ActionsLogger actionsLogger) {
        this.actionsLogger = actionsLogger;
    }

    @Override
    public void write(CommandIOType type, String data) throws CommandStreamClosedException, CommandStreamIOException {
        this.actionsLogger.debug(data);
        // A null type throws NullPointerException here, after the text has already been logged.
        if (type.equals(CommandIOType.STD)) {
            System.out.print(data);
            System.out.flush();
        }
        // Two separate checks rather than else-if; with the enum's two values exactly one of them
        // matches, and each flushes its own stream.
        if (type.equals(CommandIOType.ERR)) {
            System.err.print(data);
            System.err.flush();
        }
    }

    @Override
    public void close() throws CommandStreamIOException {

    }
}
