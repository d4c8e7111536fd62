/*
 * Logging contract with a log family taking a LogMode, info, debug, error and warn shortcuts, and
 * a second log family that also takes an int message identifier. Each comes with or without
 * message params and a Throwable.
 */
package com.misaria.interfaces.logger;

import com.misaria.interfaces.logger.enums.LogMode;

/**
 * Logger of the framework. Messages with params are formatted with the params; a message identifier
 * marks the place a message comes from.
 */
public interface MisaRiaLogger {

    void beforeLog();

    void afterLog();

    void log(LogMode logMode, Object message);

    /**
     * A literal null as the third argument is ambiguous between this and the Throwable overload
     * and fails to compile; each two-argument shortcut has the same clash.
     */
    void log(LogMode logMode, Object message, Object[] messageParams);

    void log(LogMode logMode, Object message, Throwable th);

    void log(LogMode logMode, Object message, Object[] messageParams, Throwable th);

    void log(int messageIdentifier, LogMode logMode, Object message);

    /**
     * Unlike its siblings this takes varargs, so params can be listed inline. An argument of
     * static type Throwable still selects the Throwable overload, while one typed Object lands
     * among the params.
     */
    void log(int messageIdentifier, LogMode logMode, Object message, Object... messageParams);

    void log(int messageIdentifier, LogMode logMode, Object message, Throwable th);

    void log(int messageIdentifier, LogMode logMode, Object message, Object[] messageParams, Throwable th);

    void info(Object message);

    void info(Object message, Object[] messageParams);

    void info(Object message, Throwable th);

    void info(Object message, Object[] messageParams, Throwable th);

    void debug(Object message);

    void debug(Object message, Object[] messageParams);

    void debug(Object message, Throwable th);

    void debug(Object message, Object[] messageParams, Throwable th);

    void error(Object message);

    void error(Object message, Object[] messageParams);

    void error(Object message, Throwable th);

    void error(Object message, Object[] messageParams, Throwable th);

    void warn(Object message);

    void warn(Object message, Object[] messageParams);

    void warn(Object message, Throwable th);

    void warn(Object message, Object[] messageParams, Throwable th);

    LogMode getLogMode();
}
