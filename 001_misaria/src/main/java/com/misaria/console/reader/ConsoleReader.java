package com.misaria.console.reader;

import com.misaria.console.reader.exception.ConsoleReaderIOException;

/**
 * Reads smart input from the console. Based on {@link jline.console.ConsoleReader}.
 */
public interface ConsoleReader {

    /**
     * Read line with masked characters.
     *
     * @param mask character to mask input characters.
     * @return a line that was read, or <code>null</code> if EOF was met
     * @throws ConsoleReaderIOException when an I/O error occurs
     */
    String readLine(Character mask) throws ConsoleReaderIOException;

    /**
     * Read a line from the console.
     *
     * @return a line that was read, or <code>null</code> if EOF was met
     * @throws ConsoleReaderIOException when an I/O error occurs
     */
    String readLine() throws ConsoleReaderIOException;

}
