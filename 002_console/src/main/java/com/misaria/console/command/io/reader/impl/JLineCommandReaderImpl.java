/*
 * Reads command lines from a JLine ConsoleReader and maps JLine's failures onto the reader
 * exceptions: IOException becomes CommandReaderIOException and UserInterruptException becomes
 * CommandReaderInterruptedException. The two overloads differ only in passing a mask character.
 */
package com.misaria.console.command.io.reader.impl;

import com.misaria.console.command.io.reader.exceptions.CommandReaderClosedException;
import com.misaria.console.command.io.reader.exceptions.CommandReaderIOException;
import com.misaria.console.command.io.reader.exceptions.CommandReaderInterruptedException;
import com.misaria.console.command.io.reader.interfaces.CommandReader;

import java.io.IOException;

import jline.console.ConsoleReader;
import jline.console.UserInterruptException;

public class JLineCommandReaderImpl implements CommandReader {

    private final ConsoleReader consoleReader;

    public JLineCommandReaderImpl(ConsoleReader consoleReader) {
        this.consoleReader = consoleReader;
    }

    @Override
    public String readLine(Character mask) throws CommandReaderClosedException, CommandReaderIOException, CommandReaderInterruptedException {
        try {
            // The mask is passed straight to JLine, which echoes that character in place of each
            // typed one; null leaves the echo as typed.
            return this.consoleReader.readLine(mask);
        } catch (IOException e) {
            throw new CommandReaderIOException(e);
        } catch (UserInterruptException e) {
            throw new CommandReaderInterruptedException(e);
        }
    }

    @Override
    public String readLine() throws CommandReaderClosedException, CommandReaderIOException, CommandReaderInterruptedException {
        try {
            return this.consoleReader.readLine();
        } catch (IOException e) {
            throw new CommandReaderIOException(e);
        } catch (UserInterruptException e) {
            throw new CommandReaderInterruptedException(e);
        }
    }

    @Override
    public void close() throws CommandReaderIOException {

    }
}
