/*
 * Optionally switches the console's output printer type, then reports the current type in lower
 * case. An instance built without a value only reports the current type and changes nothing.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.command.result.printer.types.CommandOutputPrinterType;
import com.misaria.console.component.container.ComponentContainer;

public class DisplayCommandExecutorImpl extends BaseCommandExecutorImpl {

    /**
     * Null means query only; a non-null value is applied to the context each time this executes.
     */
    private final CommandOutputPrinterType value;

    public DisplayCommandExecutorImpl(ComponentContainer componentContainer) {
        this(componentContainer, null);
    }

    public DisplayCommandExecutorImpl(ComponentContainer componentContainer, CommandOutputPrinterType value) {
        super(componentContainer);
        this.value = value;
    }

    @Override
    public CommandResult execute() {
        if (this.value != null) {
            this.consoleContext.setPrinterType(this.value);
        }
        // The type is read back after any change, so the message shows the newly set type.
        return CommandResult.executedCorrectly("display.info.status", this.consoleContext.getPrinterType().toString().toLowerCase());
    }

}
