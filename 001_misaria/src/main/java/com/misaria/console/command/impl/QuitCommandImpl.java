/*
 * Describes the "quit" command as an alias of "exit". It differs only in its identifying word and
 * runs the same exit executor class, so both words are handled by one implementation.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.ExitCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.terminal.completer.impl.ArgumentsConsoleCompleterImpl;

import java.util.Collections;
import java.util.List;

public class QuitCommandImpl extends BaseCommandImpl {
    public QuitCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"quit"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl());
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        // This is the exit executor rather than one of its own, so any change to how exit runs
        // applies to "quit" too.
        return ExitCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Quit console.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Empty because nothing follows the command name, which matches the empty completer above.
        return "";
    }
}
