/*
 * Describes the "help" command: its identifying word, its help text, the optional "[<command>]"
 * argument shown in usage and the executor class that prints the help.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.HelpCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.terminal.completer.impl.ArgumentsConsoleCompleterImpl;

import java.util.Collections;
import java.util.List;

public class HelpCommandImpl extends BaseCommandImpl {
    /**
     * @param componentContainer Component container
     */
    public HelpCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"help"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // No argument completer is supplied, so completion offers nothing for the optional command
        // name even though the usage string advertises one.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl());
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return HelpCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Shows help for all or given (<command>) command.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // The square brackets mark the command name as optional. The description says that leaving
        // it out covers all commands.
        return "[<command>]";
    }

}
