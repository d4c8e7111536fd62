/*
 * Defines the console command selected by "node start", which accepts no arguments and returns a
 * NodeStartCommandExecutorImpl built on the inherited component container. Both description texts
 * are taken from the CommandTranslationBundle singleton under node.start keys.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.node.NodeStartCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.List;

public class NodeStartCommandImpl
        extends BaseCommandImpl {

    public NodeStartCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"node", "start"};
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("node.start.command_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("node.start.full_command_description");
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments)
            throws CommandSyntaxException {
        // An argument list of size one or more throws a CommandSyntaxException with the node.start
        // too_many text, together with the identifying words and the given arguments.
        if (arguments.size() > 0) {
            throw new CommandSyntaxException(
                    getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("node.start.parameters.too_many")
            );
        }
        // This is reached only when no arguments were given; a new executor sharing the
        // constructor's container is returned, and running it is left to the caller.
        return new NodeStartCommandExecutorImpl(
                componentContainer
        );
    }
}
