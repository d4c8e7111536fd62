/*
 * Logging contract with error, warn, audit, info and debug levels. The error overloads take a
 * message, a throwable or both.
 */
package com.misaria.console.logger.interfaces;

public interface ActionsLogger {

    void error(String message);

    void error(Throwable th);

    void error(String message, Throwable th);

    void warn(String message);

    void audit(String message);

    void info(String message);

    void debug(String message);

}
