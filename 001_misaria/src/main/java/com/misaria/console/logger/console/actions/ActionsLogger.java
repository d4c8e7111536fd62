/*
 * Declares leveled logging operations, from fatal through trace plus an audit entry, with error
 * also accepting a throwable.
 */
package com.misaria.console.logger.console.actions;

public interface ActionsLogger {

    void fatal(String message);

    void error(String message);
    void error(Throwable th);

    void warn(String message);

    void info(String message);

    void audit(String message);

    void debug(String message);

    void trace(String message);

}
