/*
 * Defines the console command selected by the words node and terminate, which takes no further
 * arguments and, per its description, terminates the node's Main Server. It mirrors node shutdown
 * in shape but delegates execution by class reference to NodeTerminateCommandExecutorImpl instead.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.node.NodeTerminateCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.terminal.completer.impl.ArgumentsConsoleCompleterImpl;

import java.util.Collections;
import java.util.List;

public class NodeTerminateCommandImpl extends BaseCommandImpl {
    public NodeTerminateCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        // The two words that pick this command out; a fresh array is built each call.
        return new String[]{"node", "terminate"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // A single completer without an inner completer, matching a command that takes no
        // arguments.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl());
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return NodeTerminateCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Terminate the Main Server on the node.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Empty string since nothing follows node terminate.
        return "";
    }
}
