/*
 * Collects bytes written to it in the inherited buffer. On each flush it turns them into one
 * string and sends it as a log record to a named java.util.logging Logger, whose handler added
 * here is a size-rotated FileHandler created in the constructor. A fair lock serialises flushes,
 * so concurrent flushes each log and reset the buffer one at a time. close flushes any pending
 * text before it detaches and closes the file handler.
 */
package com.misaria.impl.util.io;

import com.misaria.impl.util.constants.MisaRiaConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class MisaRiaStandardFileLoggerOutputStream extends ByteArrayOutputStream {

    /**
     * Obtained by name, so every instance built with the same logger name shares one Logger and
     * adds its own handler to it.
     */
    private Logger logger;

    private final Lock lock;

    private String lineSeparator = MisaRiaConstants.SYSTEM_LINE_SEP;

    private FileHandler fileHandler;

    public MisaRiaStandardFileLoggerOutputStream(String pathWithFileNameToLog, int fileSizeInMB, int maxFilesAmount, String loggerName, Formatter formatter) {
        initialize(pathWithFileNameToLog, fileSizeInMB, maxFilesAmount, loggerName, formatter);
        lock = new ReentrantLock(true);
    }

    private void initialize(String pathWithFileNameToLog, int fileSizeInMB, int maxFilesAmount, String loggerName, Formatter formatter) {
        try {
            // The size limit is in bytes: 10 MB gives 10 * 1024 * 1024 = 10485760. From 2048 on,
            // the int product overflows to a negative limit, which FileHandler rejects, and that
            // surfaces as the IllegalStateException below. The final true appends to existing
            // files.
            this.fileHandler = new FileHandler(pathWithFileNameToLog, fileSizeInMB * 1024 * 1024, maxFilesAmount, true);
            this.fileHandler.setLevel(Level.ALL);
            this.fileHandler.setFormatter(formatter);

            this.logger = Logger.getLogger(loggerName);
            // Keeps records from also reaching parent handlers such as the root console handler.
            this.logger.setUseParentHandlers(false);
            this.logger.addHandler(this.fileHandler);
            this.logger.setLevel(Level.ALL);
        } catch (Throwable th) {
            throw new IllegalStateException("unexpected exception occurred during creating MisaRiaStandardFileLoggerOutputStream caused by:",th);
        }
    }

    @Override
    public void flush() throws IOException {
        try {
            this.lock.lock();
            if (this.buf.length <= 0) {
                return;
            }

            // Decodes the buffered bytes with the platform default charset.
            String line = super.toString();
            // Content that is only a line separator, empty or a single space is not logged, but
            // the buffer is still reset.
            if (line.equals("\r\n") ||
                    line.equals(this.lineSeparator) ||
                    line.equals("") ||
                    line.equals(" ")) {
                super.reset();
                return;
            }

            this.logger.log(Level.ALL, line);
            super.reset();
        } catch (Throwable th) {
            // logging failures are silently ignored
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void close() throws IOException {
        // Flushes first, so pending text is logged while the handler is still attached.
        this.flush();
        super.close();
        if(this.fileHandler != null) {
            this.logger.removeHandler(this.fileHandler);
            this.fileHandler.close();
        }
    }

}
