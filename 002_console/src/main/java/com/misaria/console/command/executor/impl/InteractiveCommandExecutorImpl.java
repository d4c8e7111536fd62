/*
 * Turns interactive mode on or off, or reports it when built without a value. A change is accepted
 * only while the printer type is plain text or CSV. Querying works under every printer type and
 * reports "on" or "off" from the context.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.command.result.printer.types.CommandOutputPrinterType;
import com.misaria.console.component.container.ComponentContainer;

public class InteractiveCommandExecutorImpl extends BaseCommandExecutorImpl {

    /**
     * Null means query only, which the printer-type check below does not block.
     */
    private final Boolean value;

    public InteractiveCommandExecutorImpl(ComponentContainer componentContainer) {
        this(componentContainer, null);
    }

    public InteractiveCommandExecutorImpl(ComponentContainer componentContainer, boolean value) {
        this(componentContainer, Boolean.valueOf(value));
    }

    private InteractiveCommandExecutorImpl(ComponentContainer componentContainer, Boolean value) {
        super(componentContainer);
        this.value = value;
    }

    @Override
    public CommandResult execute() {
        // Under any printer type other than PLAIN_TEXT or CSV, a request to change the mode
        // returns an error and leaves the mode unchanged.
        if (!(this.consoleContext.getPrinterType().equals(CommandOutputPrinterType.PLAIN_TEXT) ||
                this.consoleContext.getPrinterType().equals(CommandOutputPrinterType.CSV))) {
            if (this.value != null) {
                return CommandResult.executedWithError("interactive.error.not_supported_display_mode");
            }
        }
        if (this.value != null) {
            this.consoleContext.setInteractiveMode(value);
        }
        // Reports the mode after any change, so a successful switch shows the new value.
        return CommandResult.executedCorrectly("interactive.info.status", this.consoleContext.isInteractiveMode() ? "on" : "off");
    }

}
