/*
 * Defines the console command "microservice list", which accepts no arguments and builds a
 * MicroserviceListCommandExecutorImpl from the component container. Its short and full
 * descriptions are read from CommandTranslationBundle on each call.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.microservice.MicroserviceListCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.Arrays;
import java.util.List;

public class MicroserviceListCommandImpl extends BaseCommandImpl {

    public MicroserviceListCommandImpl(ComponentContainer componentContainer) {

        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {

        // Each call returns a new array built from the two fixed words.
        return Arrays.asList("microservice", "list").toArray(new String[0]);
    }

    @Override
    public String getCommandDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.list.command_description");
    }

    @Override
    public String getFullCommandDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.list.full_command_description");
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> commandArguments) throws CommandSyntaxException {

        // Any argument at all is rejected, e.g. ["alpha"] raises a CommandSyntaxException carrying
        // the identifying words, the typed arguments and the translated message.
        if (commandArguments.size() > 0) {
            throw new CommandSyntaxException(getIdentifyingArguments(), commandArguments, CommandTranslationBundle.getInstance().translate("microservice.list.parameters.too_many"));
        }
        return new MicroserviceListCommandExecutorImpl(componentContainer);
    }
}
