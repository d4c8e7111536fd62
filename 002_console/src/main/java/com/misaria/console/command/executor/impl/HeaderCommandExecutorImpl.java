/*
 * Turns printing of output headers on or off, or reports the setting when built without a value.
 * The result message carries "on" or "off", read from the context after any change.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;

public class HeaderCommandExecutorImpl extends BaseCommandExecutorImpl {

    /**
     * Null means query only; the private constructor receives the boxed value from the boolean
     * constructor.
     */
    private final Boolean value;

    public HeaderCommandExecutorImpl(ComponentContainer componentContainer) {
        this(componentContainer, null);
    }

    public HeaderCommandExecutorImpl(ComponentContainer componentContainer, boolean value) {
        this(componentContainer, Boolean.valueOf(value));
    }

    private HeaderCommandExecutorImpl(ComponentContainer componentContainer, Boolean value) {
        super(componentContainer);
        this.value = value;
    }

    @Override
    public CommandResult execute() {
        // Only a non-null value changes the context; the status line that follows is produced in
        // both cases.
        if (this.value != null) {
            this.consoleContext.setPrinterPrintHeaders(value);
        }
        return CommandResult.executedCorrectly("header.info.status", this.consoleContext.isPrinterPrintHeaders() ? "on" : "off");
    }

}
