/*
 * Ends the console session: returns a successful result flagged for shutdown with the bye message
 * key, without reading input or touching the context.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;

public class ExitCommandExecutorImpl extends BaseCommandExecutorImpl {

    public ExitCommandExecutorImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public CommandResult execute() {
        return CommandResult.executedCorrectlyAndShutdown("exit.info.bye");
    }

}
