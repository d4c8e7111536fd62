/*
 * Defines the console command selected by "node status", which takes no arguments and yields a
 * NodeStatusCommandExecutorImpl tied to the inherited component container. Its short and full
 * descriptions are resolved through the CommandTranslationBundle singleton with node.status keys.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.node.NodeStatusCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.List;

public class NodeStatusCommandImpl
        extends BaseCommandImpl {

    public NodeStatusCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"node", "status"};
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("node.status.command_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("node.status.full_command_description");
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // Arguments are not allowed here; any one of them leads to a CommandSyntaxException
        // holding the identifying words, the arguments and the too_many text.
        if (arguments.size() > 0) {
            throw new CommandSyntaxException(
                    getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("node.status.parameters.too_many"));
        }
        // Each successful call returns a new executor built from the same container that was
        // passed to the constructor.
        return new NodeStatusCommandExecutorImpl(
                componentContainer
        );
    }
}
