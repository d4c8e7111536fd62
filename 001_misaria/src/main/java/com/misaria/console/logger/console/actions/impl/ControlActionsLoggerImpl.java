/*
 * Prints raw messages to the standard streams, fatal and error to stderr and the rest to stdout,
 * checking each call against the level fixed at construction. Unlike the Log4j variant, it adds no
 * prefix and no escaping.
 */
package com.misaria.console.logger.console.actions.impl;

import com.misaria.console.logger.console.actions.ActionsLogger;
import com.misaria.console.util.StringUtil;

import org.apache.logging.log4j.Level;

public class ControlActionsLoggerImpl implements ActionsLogger {

    private Level logLevel;

    public ControlActionsLoggerImpl(Level logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public void fatal(String message) {
        // isLessSpecificThan holds when the configured level is equal or less specific, so a
        // configured INFO passes fatal through info and drops debug and trace.
        if (logLevel.isLessSpecificThan(Level.FATAL)) {
            logStdErr(message);
        }
    }

    @Override
    public void error(String message) {
        if (logLevel.isLessSpecificThan(Level.ERROR)) {
            logStdErr(message);
        }
    }

    @Override
    public void error(Throwable th) {
        if (logLevel.isLessSpecificThan(Level.ERROR)) {
            logStdErr(StringUtil.throwableToString(th));
        }
    }

    @Override
    public void warn(String message) {
        if (logLevel.isLessSpecificThan(Level.WARN)) {
            logStdOut(message);
        }
    }

    @Override
    public void info(String message) {
        if (logLevel.isLessSpecificThan(Level.INFO)) {
            logStdOut(message);
        }
    }

    @Override
    public void audit(String message) {
        // Audit uses the same threshold as info.
        if (logLevel.isLessSpecificThan(Level.INFO)) {
            logStdOut(message);
        }
    }

    @Override
    public void debug(String message) {
        if (logLevel.isLessSpecificThan(Level.DEBUG)) {
            logStdOut(message);
        }
    }

    @Override
    public void trace(String message) {
        if (logLevel.isLessSpecificThan(Level.TRACE)) {
            logStdOut(message);
        }
    }

    /**
     * Flushing after every line makes the output appear at once, even when stdout and stderr lines
     * are interleaved.
     */
    private void logStdOut(String message) {
        System.out.println(message);
        System.out.flush();
    }

    private void logStdErr(String message) {
        System.err.println(message);
        System.err.flush();
    }

}
