/*
 * Defines the console command "node peers", which takes no arguments. Its description methods
 * return translated text. produceCommandExecutor rejects any argument with a syntax error before
 * building a NodePeersCommandExecutorImpl from the component container alone.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.node.NodePeersCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.List;

public class NodePeersCommandImpl extends BaseCommandImpl {

	public NodePeersCommandImpl(ComponentContainer componentContainer) {
		super(componentContainer);
	}

	@Override
	public String[] getIdentifyingArguments() {
		return new String[] {"node","peers"};
	}
	
	@Override
	public String getCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("node.peers.command_description");
	}

	@Override
	public String getFullCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("node.peers.full_command_description");
	}

	@Override
	public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
		// Even one argument fails with the too_many message; an empty argument list is the only
		// valid input.
		if(arguments.size() > 0) {
			throw new CommandSyntaxException(this.getIdentifyingArguments(),arguments,CommandTranslationBundle.getInstance().translate("node.peers.parameters.too_many"));
		}
		return new NodePeersCommandExecutorImpl(this.componentContainer);
	}

}
