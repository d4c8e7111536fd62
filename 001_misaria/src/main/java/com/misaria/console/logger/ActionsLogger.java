/*
 * Declares leveled logging for actions and errors: error, warn, info, audit and debug, each with
 * an overload taking an explicit prefix, plus getPrefix exposing the logger's own prefix.
 */
package com.misaria.console.logger;

/**
 * Defines methods which are used to log actions and errors
 */
public interface ActionsLogger {

    void error(String msg);

    void error(String prefix, String msg);

    void error(Throwable throwable);

    void error(String prefix, Throwable throwable);

    void warn(String msg);

    void warn(String prefix, String msg);

    void info(String msg);

    void info(String prefix, String msg);

    void audit(String msg);

    void audit(String prefix, String msg);

    void debug(String msg);

    void debug(String prefix, String msg);

    String getPrefix();

}
