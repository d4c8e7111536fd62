/*
 * Defines the console command selected by "node shutdown", which accepts no arguments and hands
 * back a NodeShutdownCommandExecutorImpl built on the inherited component container. The command
 * and full descriptions are read from the CommandTranslationBundle singleton under node.shutdown
 * keys.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.node.NodeShutdownCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.List;

public class NodeShutdownCommandImpl
        extends BaseCommandImpl {

    public NodeShutdownCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"node", "shutdown"};
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("node.shutdown.command_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("node.shutdown.full_command_description");
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments)
            throws CommandSyntaxException {
        // Any non-empty argument list throws, so "node shutdown" can only be followed by nothing;
        // the exception includes the identifying words and the rejected arguments.
        if (arguments.size() > 0) {
            throw new CommandSyntaxException(
                    getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("node.shutdown.parameters.too_many")
            );
        }
        // A new executor is created on each successful call; this method only builds it, and
        // nothing here runs the shutdown itself.
        return new NodeShutdownCommandExecutorImpl(
                componentContainer
        );
    }
}
