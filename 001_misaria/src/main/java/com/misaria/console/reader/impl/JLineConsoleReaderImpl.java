/*
 * Adapts the jline ConsoleReader taken from the component container to the console's ConsoleReader
 * interface, rethrowing any checked IOException as the unchecked ConsoleReaderIOException with the
 * original as its cause.
 */
package com.misaria.console.reader.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.reader.ConsoleReader;
import com.misaria.console.reader.exception.ConsoleReaderIOException;

import java.io.IOException;

/**
 * Default bean implementation of {@link ConsoleReader}
 */
public class JLineConsoleReaderImpl implements ConsoleReader {

    private jline.console.ConsoleReader jLineConsoleReader;

    public JLineConsoleReaderImpl(ComponentContainer componentContainer) {
        this.jLineConsoleReader = componentContainer.getBean(jline.console.ConsoleReader.class);
    }

    @Override
    public String readLine(Character mask) throws ConsoleReaderIOException {
        try {
            // The result, including null at end of input, is returned unchanged from jline.
            return jLineConsoleReader.readLine(mask);
        } catch (IOException e) {
            throw new ConsoleReaderIOException(e);
        }
    }

    @Override
    public String readLine() throws ConsoleReaderIOException {
        try {
            return jLineConsoleReader.readLine();
        } catch (IOException e) {
            throw new ConsoleReaderIOException(e);
        }
    }

}
