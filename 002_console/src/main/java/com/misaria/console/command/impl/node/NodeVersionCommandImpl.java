/*
 * Defines the console command selected by "node version", which accepts no arguments and returns a
 * NodeVersionCommandExecutorImpl built on the inherited component container. Its short and full
 * descriptions are translated through the CommandTranslationBundle singleton using node.version
 * keys.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.node.NodeVersionCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.List;

public class NodeVersionCommandImpl
        extends BaseCommandImpl {

    public NodeVersionCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"node", "version"};
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("node.version.command_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("node.version.full_command_description");
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments)
            throws CommandSyntaxException {
        // Passing any argument at all raises a CommandSyntaxException carrying the identifying
        // words, the supplied list and the node.version too_many text.
        if (arguments.size() > 0) {
            throw new CommandSyntaxException(
                    getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("node.version.parameters.too_many")
            );
        }
        // This is reached only for an empty list, and a new executor is built from the container
        // given to the constructor.
        return new NodeVersionCommandExecutorImpl(
                componentContainer
        );
    }
}
