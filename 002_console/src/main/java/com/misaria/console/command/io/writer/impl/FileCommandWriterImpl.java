/*
 * Appends command output to a caller-supplied FileWriter, flushing after each write so the file
 * stays current, and wrapping IOException in CommandWriterIOException.
 */
package com.misaria.console.command.io.writer.impl;

import com.misaria.console.command.io.types.CommandIOType;
import com.misaria.console.command.io.writer.exceptions.CommandWriterIOException;
import com.misaria.console.command.io.writer.interfaces.CommandWriter;

import java.io.FileWriter;
import java.io.IOException;

public class FileCommandWriterImpl implements CommandWriter {

    private final FileWriter fileWriter;

    public FileCommandWriterImpl(FileWriter fileWriter) {
        this.fileWriter = fileWriter;
    }

    /**
     * The type is not consulted, so standard and error text land in the same file in call order.
     */
    @Override
    public void write(CommandIOType type, String data) throws CommandWriterIOException {
        try {
            this.fileWriter.append(data);
            this.fileWriter.flush();
        } catch (IOException e) {
            throw new CommandWriterIOException(e);
        }
    }

    @Override
    public void close() throws CommandWriterIOException {
        // Closes the FileWriter the caller handed in; a write after this fails with IOException,
        // reported as CommandWriterIOException.
        try {
            this.fileWriter.close();
        } catch (IOException e) {
            throw new CommandWriterIOException(e);
        }
    }
}
