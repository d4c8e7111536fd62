/*
 * Switches the console context's verbose mode on or off, or just reports it when given no
 * argument; the resulting state is printed in every case.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

public class VerboseCommandExecutorImpl extends BaseCommandExecutor {

    /**
     * Empty when no argument is given, and then the mode is left unchanged.
     */
    private String arg;

    public VerboseCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // At most one argument is allowed, and it must be exactly "on" or "off", compared
        // case-sensitively.
        if (arguments.size() > 1) {
            throw new CommandSyntaxException("Too many arguments.");
        }

        this.arg = arguments.size() > 0 ? arguments.get(0) : "";

        if (!(this.arg.isEmpty() || this.arg.equals("on") || this.arg.equals("off"))) {
            throw new CommandSyntaxException("Only 'on' or 'off' value allowed.");
        }
    }

    @Override
    protected int doExecuteCommand() {
        // An empty argument matches no case, so the command only reads the current mode.
        switch (this.arg) {
            case "on":
                getConsoleContext().setVerboseMode(true);
                break;
            case "off":
                getConsoleContext().setVerboseMode(false);
                break;
        }
        getConsoleWriter().stdOutPrintln("Verbose mode: " + (getConsoleContext().isVerboseMode() ? "on" : "off"));
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
