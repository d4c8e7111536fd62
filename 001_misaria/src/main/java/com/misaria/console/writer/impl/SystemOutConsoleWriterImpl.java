package com.misaria.console.writer.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.writer.base.BaseConsoleWriter;
import com.misaria.console.writer.exception.ConsoleWriterIOException;

/**
 * The default {@link ConsoleWriter} implementation uses
 * standard system {@link System#out} and {@link System#err} streams.
 *
 * @see BaseConsoleWriter
 * @see ConsoleWriter
 */
public class SystemOutConsoleWriterImpl extends BaseConsoleWriter {

    public SystemOutConsoleWriterImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    /**
     * Prints the message on standard {@link System#out} stream.
     *
     * @param message - message to print
     * @throws ConsoleWriterIOException - suppose to be thrown when an error occurred during printing
     */
    @Override
    public void doStdOutPrint(String message) throws ConsoleWriterIOException {
        System.out.print(message);
        System.out.flush();
    }

    /**
     * Prints the message on standard {@link System#err} stream.
     *
     * @param message - message to print
     * @throws ConsoleWriterIOException - suppose to be thrown when an error occurred during error printing
     */
    @Override
    public void doStdErrPrint(String message) throws ConsoleWriterIOException {
        System.err.print(message);
        System.err.flush();
    }

}
