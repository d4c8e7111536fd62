/*
 * Callback that receives an error message together with the throwable behind it.
 */
package com.misaria.impl.util.thread.logger;

public interface MisaRiaThreadActivityLogger {
    void logError(String message, Throwable th);
}
