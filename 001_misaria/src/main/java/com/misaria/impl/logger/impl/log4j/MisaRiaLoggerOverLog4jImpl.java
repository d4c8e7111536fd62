/*
 * Adapts the base logger to log4j. A single eagerly created instance formats each property with a
 * log4j-specific formatter and writes the line to the log4j Logger named after the calling class,
 * at the matching level and with any throwable attached. getLogMode maps the log4j level set for
 * its caller's class back to a LogMode.
 */
package com.misaria.impl.logger.impl.log4j;

import com.misaria.impl.logger.base.MisaRiaBaseAbstractLogger;
import com.misaria.impl.logger.formatter.MisaRiaLogFormatter;
import com.misaria.impl.logger.formatter.impl.log4j.MisaRiaLog4JFormatterImpl;
import com.misaria.impl.logger.property.MisaRiaLogProperty;
import com.misaria.interfaces.logger.enums.LogMode;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MisaRiaLoggerOverLog4jImpl extends MisaRiaBaseAbstractLogger {

    private MisaRiaLogFormatter misaRiaLogFormatter = new MisaRiaLog4JFormatterImpl();

    private static MisaRiaLoggerOverLog4jImpl instance = new MisaRiaLoggerOverLog4jImpl();

    public static MisaRiaLoggerOverLog4jImpl getInstance() {
        return instance;
    }


    protected MisaRiaLoggerOverLog4jImpl() {
    }


    @Override
    protected void logByProperWay(MisaRiaLogProperty misaRiaLogProperty, String formattedLogLine) {
        LogMode logMode = misaRiaLogProperty.getLevel();
        // Naming the logger after the recorded source class lets log4j's per-class configuration
        // apply to the original caller, not to this adapter.
        Logger logger = Logger.getLogger(misaRiaLogProperty.getSourceClassName());

        switch (logMode) {
            case INFO: {
                logger.info(formattedLogLine, misaRiaLogProperty.getThrown());
                break;
            }
            case DEBUG: {
                // Only DEBUG is checked up front; the other levels are passed straight to log4j,
                // which applies its own level filter.
                if (logger.isDebugEnabled()) {
                    logger.debug(formattedLogLine, misaRiaLogProperty.getThrown());
                }
                break;
            }
            case ERROR: {
                logger.error(formattedLogLine, misaRiaLogProperty.getThrown());
                break;
            }
            case WARN: {
                logger.warn(formattedLogLine, misaRiaLogProperty.getThrown());
                break;
            }

        }
    }

    @Override
    public LogMode getLogMode() {

        try {

            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            // index 2 skips getStackTrace and getLogMode to reach the direct caller, whose level
            // is wanted.
            String className = getClassNameFromStack(stackTraceElements, 2);

            Logger logger = Logger.getLogger(className);
            Level level = logger.getLevel();


            // Only the immediate parent's level is read. If both the logger and its parent have
            // none, the null branch below yields INFO.
            if (level == null && logger.getParent() != null) {
                level = logger.getParent().getLevel();
            }


            // A level matching none of the four branches, such as FATAL, falls through to the
            // DEBUG return at the end.
            if (level == null) {
                return LogMode.INFO;
            } else if (level.equals(Level.INFO)) {
                return LogMode.INFO;
            } else if (level.equals(Level.DEBUG)) {
                return LogMode.DEBUG;
            } else if (level.equals(Level.WARN)) {
                return LogMode.WARN;
            } else if (level.equals(Level.ERROR)) {
                return LogMode.ERROR;
            }
        } catch (Exception e) {

            // Any failure while resolving the level also ends in DEBUG.
            e.printStackTrace();
        }

        return LogMode.DEBUG;

    }

    @Override
    protected String format(MisaRiaLogProperty misaRiaLogProperty) {
        return misaRiaLogFormatter.format(misaRiaLogProperty);
    }


}
