package com.misaria.impl.util.communication.function;

/**
 * Receives each text line that the remote side prints while it executes a command.
 */
@FunctionalInterface
public interface PrintStreamFunction {
    void println(String line);
}
