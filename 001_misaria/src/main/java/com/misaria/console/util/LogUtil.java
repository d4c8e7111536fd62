package com.misaria.console.util;

import com.misaria.console.internal.model.log.LogLevel;
import com.misaria.console.internal.model.log.LogLevelToJULConverter;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * The utility class for logging objects.
 *
 */
public class LogUtil {

    /**
     * Configures JUL loggers to save messages to log file only without duplications to console.
     *
     * @param logFilePath path to a log file
     */
    public static void configureJUL(String logFilePath) {
        File logFile = new File(logFilePath);
        File logDirectory;
        try {
            // getParent is null for a bare file name and new File(null) throws
            // NullPointerException. That exits the JVM with status 1.
            logDirectory = new File(logFile.getParent());
        } catch (NullPointerException e) {
            System.out.println("Error while retrieving log file directory from path (" + logFilePath + ").");
            System.exit(1);
            return;
        }
        // FileHandler does not create missing directories, so they are made first. A failure exits
        // with status 1.
        if(!logDirectory.exists()) {
            boolean logDirectoryCreated = logDirectory.mkdirs();
            if(!logDirectoryCreated) {
                System.out.println("Error while creating directory for logs (" + logDirectory.getAbsolutePath() + ").");
                System.exit(1);
                return;
            }
        }

        Handler fileHandler = null;
        try {
            // Appending keeps earlier log content across runs.
            fileHandler = new FileHandler(logFilePath, true);
        } catch (IOException e) {
            System.out.println("Error creating file handler for logging file: " + logFilePath + ", caused by: " + e.getMessage());
            e.printStackTrace();
            System.exit(1);
            return;
        }

        fileHandler.setFormatter(new Formatter() {

            @Override
            public String format(LogRecord record) {
                // One line per record: time to milliseconds, a pipe, the unformatted message, e.g.
                // "14:03:07.042|started". Level, logger name and exceptions are not written.
                return String.format("%1$tH:%1$tM:%1$tS.%1$tL|%2$s%n", new Date(record.getMillis()), record.getMessage());
            }
        });

        Logger rootLogger = Logger.getLogger("");
        // Dropping the root's default handlers stops output to the terminal. Every logger that
        // propagates to the root now writes only to the file.
        for(Handler handler : rootLogger.getHandlers()) {
            rootLogger.removeHandler(handler);
        }
        rootLogger.addHandler(fileHandler);
    }

    /**
     * Returns the console logger set to the given log level.
     *
     * @param logLevel defines what type of messages should be logged
     * @return console logger
     */
    public static Logger getMisaRiaConsoleLogger(LogLevel logLevel) {
        Logger logger = Logger.getLogger("com.misaria.console");
        // The level is set on a shared named logger, so it affects every later user of it.
        logger.setLevel(LogLevelToJULConverter.convertLogLevelToJULLevel(logLevel));
        return logger;
    }
}
