/*
 * Turns the console's echo mode on or off, or reports it when built without a value. The result
 * message carries "on" or "off", read back from the context after any change.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;

public class EchoCommandExecutorImpl extends BaseCommandExecutorImpl {

    /**
     * A nullable Boolean distinguishes "no change requested" (null) from on or off.
     */
    private final Boolean value;

    public EchoCommandExecutorImpl(ComponentContainer componentContainer) {
        this(componentContainer, null);
    }

    public EchoCommandExecutorImpl(ComponentContainer componentContainer, boolean value) {
        this(componentContainer, Boolean.valueOf(value));
    }

    /**
     * Both public constructors funnel into this private one; the boolean one boxes its value
     * first.
     */
    private EchoCommandExecutorImpl(ComponentContainer componentContainer, Boolean value) {
        super(componentContainer);
        this.value = value;
    }

    @Override
    public CommandResult execute() {
        if (value != null) {
            this.consoleContext.setEchoMode(value);
        }
        return CommandResult.executedCorrectly("echo.info.status", this.consoleContext.isEchoMode() ? "on" : "off");
    }

}
