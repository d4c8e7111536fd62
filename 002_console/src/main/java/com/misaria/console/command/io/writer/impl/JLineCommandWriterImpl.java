/*
 * Sends command output to a JLine ConsoleReader, logging each piece of text at debug level before
 * printing and flushing it; failures surface as CommandWriterIOException.
 */
package com.misaria.console.command.io.writer.impl;

import com.misaria.console.command.io.types.CommandIOType;
import com.misaria.console.command.io.writer.exceptions.CommandWriterClosedException;
import com.misaria.console.command.io.writer.exceptions.CommandWriterIOException;
import com.misaria.console.command.io.writer.interfaces.CommandWriter;
import com.misaria.console.logger.interfaces.ActionsLogger;

import java.io.IOException;

import jline.console.ConsoleReader;

public class JLineCommandWriterImpl implements CommandWriter {

    private final ConsoleReader consoleReader;
    private final ActionsLogger actionsLogger;

    public JLineCommandWriterImpl(ConsoleReader consoleReader, ActionsLogger actionsLogger) {
        this.consoleReader = consoleReader;
        this.actionsLogger = actionsLogger;
    }

    /**
     * STD and ERR both print to the same console, since type is never read. Text is logged before
     * printing, so it appears in the log even if printing fails.
     */
    @Override
    public void write(CommandIOType type, String data) throws CommandWriterClosedException, CommandWriterIOException {
        this.actionsLogger.debug(data);
        try {
            this.consoleReader.print(data);
            // Flushing each call makes output visible at once, even without a trailing newline.
            this.consoleReader.flush();
        } catch (IOException e) {
            throw new CommandWriterIOException(e);
        }
    }

    @Override
    public void close() throws CommandWriterIOException {

    }
}
