/*
 * Source of command lines, one per call. readLine(mask) takes a character to hide typed input
 * with, and implementations may ignore it. The closed exception is checked, while I/O and
 * interrupt failures are unchecked.
 */
package com.misaria.console.command.io.reader.interfaces;

import com.misaria.console.command.io.reader.exceptions.CommandReaderClosedException;
import com.misaria.console.command.io.reader.exceptions.CommandReaderIOException;
import com.misaria.console.command.io.reader.exceptions.CommandReaderInterruptedException;

public interface CommandReader {

    String readLine(Character mask) throws CommandReaderClosedException, CommandReaderIOException, CommandReaderInterruptedException;

    String readLine() throws CommandReaderClosedException, CommandReaderIOException, CommandReaderInterruptedException;

    void close() throws CommandReaderIOException;
}
