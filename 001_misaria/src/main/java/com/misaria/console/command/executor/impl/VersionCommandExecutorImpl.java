/*
 * Prints a fixed product line and then the version description held by the console context; it
 * takes no arguments.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

public class VersionCommandExecutorImpl extends BaseCommandExecutor {

    public VersionCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Any argument is rejected with a syntax error.
        if (arguments.size() != 0) {
            throw new CommandSyntaxException("Too many arguments.");
        }
    }

    @Override
    protected int doExecuteCommand() {
        getConsoleWriter().stdOutPrintln("MisaRia Control Center Standard Edition");
        // The version text is read from the console context each time, so only the product line is
        // fixed here.
        getConsoleWriter().stdOutPrintln("Version: " + getConsoleContext().getVersionDescription());
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
