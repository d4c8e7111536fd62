/*
 * Defines the console command selected by the words node and peers, which takes no further
 * arguments. Its single ArgumentsConsoleCompleterImpl is built with no inner completer, and the
 * command is executed by delegating by class reference to NodePeersCommandExecutorImpl.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.node.NodePeersCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.terminal.completer.impl.ArgumentsConsoleCompleterImpl;

import java.util.Collections;
import java.util.List;

public class NodePeersCommandImpl extends BaseCommandImpl {
    public NodePeersCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        // Word pair under which this command is selected; a new array is returned each call.
        return new String[]{"node", "peers"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // One completer built with no inner completer, matching a command that takes no extra
        // arguments.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl());
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return NodePeersCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Show node peers in the node's configuration.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Empty because the command accepts no arguments beyond its two identifying words.
        return "";
    }
}
