/*
 * Describes the "exit" console command: its one identifying word, an empty argument completer, its
 * help text and the executor class that does the work, which it shares with "quit".
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.ExitCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.terminal.completer.impl.ArgumentsConsoleCompleterImpl;

import java.util.Collections;
import java.util.List;

public class ExitCommandImpl extends BaseCommandImpl {
    public ExitCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"exit"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // A completer built with no argument completers offers nothing after "exit", matching the
        // empty extra-arguments description.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl());
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ExitCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Quit console.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Empty because the command takes nothing beyond its name.
        return "";
    }
}
