/*
 * Sends command output to a JLine ConsoleReader, logging each piece of text at debug level before
 * printing and flushing it.
 */
package com.misaria.console.command.io.print.stream.impl;

import com.misaria.console.command.io.print.stream.exceptions.CommandStreamClosedException;
import com.misaria.console.command.io.print.stream.exceptions.CommandStreamIOException;
import com.misaria.console.command.io.print.stream.interfaces.CommandStream;
import com.misaria.console.command.io.types.CommandIOType;
import com.misaria.console.logger.interfaces.ActionsLogger;

import java.io.IOException;

import jline.console.ConsoleReader;

public class JLineCommandStreamImpl implements CommandStream {

    private final ConsoleReader consoleReader;
    private final ActionsLogger actionsLogger;

    public JLineCommandStreamImpl(ConsoleReader consoleReader, ActionsLogger actionsLogger) {
        this.consoleReader = consoleReader;
        this.actionsLogger = actionsLogger;
    }

    /**
     * The type is not consulted: STD and ERR text both go to the same console. Logging comes
     * first, so text is logged even when printing fails.
     */
    @Override
    public void write(CommandIOType type, String data) throws CommandStreamClosedException, CommandStreamIOException {
        this.actionsLogger.debug(data);
        try {
            this.consoleReader.print(data);
            // Flush after each print so the text is visible at once, even without a trailing
            // newline.
            this.consoleReader.flush();
        } catch (IOException e) {
            // The IOException travels as the cause of an unchecked exception, so callers need not
            // declare it.
            throw new CommandStreamIOException(e);
        }
    }

    @Override
    public void close() throws CommandStreamIOException {

    }
}
