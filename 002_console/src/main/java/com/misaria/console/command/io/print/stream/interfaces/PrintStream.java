/*
 * Prints translated messages by key; the force variants print even when the plain ones would stay
 * silent.
 */
package com.misaria.console.command.io.print.stream.interfaces;

public interface PrintStream {

    void stdOutPrintln(String translationKey, Object... args);

    void stdErrPrintln(String translationKey, Object... args);

    void forceStdOutPrintln(String translationKey, Object... args);

    void forceStdErrPrintln(String translationKey, Object... args);
}
