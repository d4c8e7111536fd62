/*
 * Defines the console command selected by "node servers list", which takes no arguments and
 * produces a NodeServersListCommandExecutorImpl bound to the component container held by the base
 * class. Its short and full descriptions come from the CommandTranslationBundle singleton.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.node.NodeServersListCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.List;

public class NodeServersListCommandImpl
        extends BaseCommandImpl {
    public NodeServersListCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        // These are three words, one more than the other node commands, and a new array is
        // returned on each call.
        return new String[]{"node", "servers", "list"};
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("node.servers.list.command_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("node.servers.list.full_command_description");
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // Even a single argument is a syntax error; the exception carries the identifying words,
        // the rejected list and the translated too_many text.
        if (arguments.size() > 0) {
            throw new CommandSyntaxException(
                    getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("node.servers.parameters.too_many"));
        }
        // This is reached only for an empty list, and a new executor is built on every call from
        // the container given to the constructor.
        return new NodeServersListCommandExecutorImpl(
                componentContainer
        );
    }
}
