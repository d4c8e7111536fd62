/*
 * Defines the console command selected by "node terminate", which takes no arguments and produces
 * a NodeTerminateCommandExecutorImpl on the inherited component container. The two description
 * texts come from the CommandTranslationBundle singleton under node.terminate keys, and all
 * behaviour beyond parsing belongs to the executor.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.node.NodeTerminateCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.List;

public class NodeTerminateCommandImpl
        extends BaseCommandImpl {

    public NodeTerminateCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"node", "terminate"};
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("node.terminate.command_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("node.terminate.full_command_description");
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments)
            throws CommandSyntaxException {
        // The check rejects every non-empty list, so extra words after "node terminate" never
        // reach the executor; the exception reports the words and the translated too_many message.
        if (arguments.size() > 0) {
            throw new CommandSyntaxException(
                    getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("node.terminate.parameters.too_many")
            );
        }
        // This line is only reached with an empty list; a new executor is made per call, and
        // constructing it does not by itself terminate anything here.
        return new NodeTerminateCommandExecutorImpl(
                componentContainer
        );
    }
}
