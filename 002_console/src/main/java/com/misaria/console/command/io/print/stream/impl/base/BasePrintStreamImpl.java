/*
 * Turns translation keys into messages and hands them to subclass output methods, which decide
 * where the text goes. The plain methods print only in verbose mode, read from the shared
 * ConsoleContext on every call; the force variants print whatever the mode.
 */
package com.misaria.console.command.io.print.stream.impl.base;

import com.misaria.console.command.io.print.stream.interfaces.PrintStream;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.translation.TranslationBundle;

public abstract class BasePrintStreamImpl implements PrintStream {

    private final ConsoleContext consoleContext;

    public BasePrintStreamImpl(ConsoleContext consoleContext) {
        this.consoleContext = consoleContext;
    }

    @Override
    public void stdOutPrintln(String translationKey, Object... args) {
        // Checked before translating, so a quiet call costs no lookup: with verbose mode off,
        // stdOutPrintln("key") returns at once.
        if (!this.consoleContext.isVerboseMode()) {
            return;
        }

        String message = TranslationBundle.getInstance().translate(translationKey, args);
        this.doStdOutPrintln(message);
    }

    @Override
    public void stdErrPrintln(String translationKey, Object... args) {
        if (!this.consoleContext.isVerboseMode()) {
            return;
        }

        String message = TranslationBundle.getInstance().translate(translationKey, args);
        this.doStdErrPrintln(message);
    }

    @Override
    public void forceStdOutPrintln(String translationKey, Object... args) {
        String message = TranslationBundle.getInstance().translate(translationKey, args);
        this.doStdOutPrintln(message);
    }

    @Override
    public void forceStdErrPrintln(String translationKey, Object... args) {
        String message = TranslationBundle.getInstance().translate(translationKey, args);
        this.doStdErrPrintln(message);
    }

    /**
     * Receives text that is already translated, so subclasses do no lookup of their own.
     */
    protected abstract void doStdOutPrintln(String message);

    protected abstract void doStdErrPrintln(String message);
}
