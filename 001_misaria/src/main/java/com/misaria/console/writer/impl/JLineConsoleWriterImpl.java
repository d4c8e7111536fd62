package com.misaria.console.writer.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.writer.base.BaseConsoleWriter;
import com.misaria.console.writer.exception.ConsoleWriterIOException;

import java.io.IOException;

import jline.console.ConsoleReader;

/**
 * The JLine {@link JLineConsoleWriterImpl} console writer implementation.
 *
 * @see BaseConsoleWriter
 * @see ConsoleWriter
 */
public class JLineConsoleWriterImpl extends BaseConsoleWriter {

    private ConsoleReader jLineConsoleReader;

    public JLineConsoleWriterImpl(ComponentContainer componentContainer) {
        super(componentContainer);
        jLineConsoleReader = componentContainer.getBean(ConsoleReader.class);
    }


    /**
     * Calls the internal {@link ConsoleReader#print(CharSequence)} obtained from the component container
     * with the specified message.
     *
     * @param message - message to print
     * @throws ConsoleWriterIOException when an error occurred during printing
     */
    @Override
    public void doStdOutPrint(String message) throws ConsoleWriterIOException {
        try {
            jLineConsoleReader.print(message);
            jLineConsoleReader.flush();
        } catch (IOException e) {
            throw new ConsoleWriterIOException(e);
        }
    }

    /**
     * Calls the internal {@link ConsoleReader#print(CharSequence)} obtained from the component container
     * with the specified message.
     *
     * @param message - message to print
     * @throws ConsoleWriterIOException when an error occurred during error printing
     */
    @Override
    public void doStdErrPrint(String message) throws ConsoleWriterIOException {
        try {
            jLineConsoleReader.print(message);
            jLineConsoleReader.flush();
        } catch (IOException e) {
            throw new ConsoleWriterIOException(e);
        }
    }

}
