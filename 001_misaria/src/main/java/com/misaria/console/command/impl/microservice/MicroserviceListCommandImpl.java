/*
 * Describes "microservice list": two identifying words, no arguments, an empty completer, help
 * text and the executor class that produces the listing.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.microservice.MicroserviceListCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.terminal.completer.impl.ArgumentsConsoleCompleterImpl;

import java.util.Collections;
import java.util.List;

public class MicroserviceListCommandImpl extends BaseCommandImpl {

    public MicroserviceListCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"microservice","list"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // No argument completers, so nothing is suggested after "microservice list".
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl());
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return MicroserviceListCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        // This class has no getExtraArgumentHelp override, unlike the other microservice commands,
        // because it has no parameter to hint at.
        return "List microservices.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Empty because the command takes no arguments.
        return "";
    }
}
