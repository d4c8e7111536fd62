/*
 * Sends println output to the console's standard output through ConsoleWriter, but only while the
 * console context is in verbose mode; otherwise the text is dropped.
 */
package com.misaria.console.print.stream.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.writer.ConsoleWriter;
import com.misaria.impl.util.communication.function.PrintStreamFunction;

/**
 * Default bean implementation of {@link PrintStreamFunction}
 */
public class PrintStreamFunctionImpl implements PrintStreamFunction {

    private ConsoleWriter consoleWriter;
    private ConsoleContext consoleContext;

    public PrintStreamFunctionImpl(ComponentContainer componentContainer) {
        consoleWriter = componentContainer.getBean(ConsoleWriter.class);
        consoleContext = componentContainer.getBean(ConsoleContext.class);
    }

    @Override
    public void println(String s) {
        // Verbose mode is checked on every call, so a change in ConsoleContext applies from the
        // next line on; a null string prints as an empty line.
        if (!consoleContext.isVerboseMode()) {
            return;
        }
        consoleWriter.stdOutPrintln(s == null ? "" : s);
    }

}
