/*
 * Defines the console command "node activate", which takes no arguments. Its description methods
 * return translated text. produceCommandExecutor rejects any argument with a syntax error before
 * building a NodeActivateCommandExecutorImpl from the component container, so the executor
 * receives no further parameters.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.node.NodeActivateCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.List;

public class NodeActivateCommandImpl extends BaseCommandImpl {

	public NodeActivateCommandImpl(ComponentContainer componentContainer) {
		super(componentContainer);
	}

	@Override
	public String[] getIdentifyingArguments() {
		return new String[] {"node","activate"};
	}

	@Override
	public String getCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("node.activate.command_description");
	}

	@Override
	public String getFullCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("node.activate.full_command_description");
	}

	@Override
	public CommandExecutor produceCommandExecutor(final List<String> arguments) throws CommandSyntaxException {
		// A single extra word already fails with the too_many message; only an empty list is
		// valid.
		if(arguments.size() > 0) {
			throw new CommandSyntaxException(this.getIdentifyingArguments(),arguments,CommandTranslationBundle.getInstance().translate("node.activate.parameters.too_many"));
		}
		return new NodeActivateCommandExecutorImpl(this.componentContainer);
	}

}
