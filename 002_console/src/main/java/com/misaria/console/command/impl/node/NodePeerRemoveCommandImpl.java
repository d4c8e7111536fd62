/*
 * Defines the console command "node peer remove", which takes the name of one peer node. Its
 * completer asks the running main server for its configuration through the server command runner
 * and offers the keys of the NODE_PEERS map. It falls back to no suggestions when the runner fails
 * or the configuration lacks that entry. produceCommandExecutor checks for exactly one argument.
 * It passes the name, without comparing it to that list, to a NodePeerRemoveCommandExecutorImpl.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.node.NodePeerRemoveCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.interfaces.ServerCommandRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NodePeerRemoveCommandImpl extends BaseCommandImpl {

	public NodePeerRemoveCommandImpl(ComponentContainer componentContainer) {
		super(componentContainer);
	}

	@Override
	public String[] getIdentifyingArguments() {
		return new String[] {"node","peer","remove"};
	}

	@Override
	public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(final ConsoleContext consoleContext) {
		// The runner is fetched once, when the completers are built, and is captured by the
		// lambda. The node bean, by contrast, is looked up each time the lambda runs.
		final ServerCommandRunner serverCommandRunner = this.getServerCommandRunner();
		return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
				new DynamicConsoleCompleterImpl(() -> {
				final MainServerRunnable node = this.componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
				final Map<String,Object> mainServerConfiguration;
				try {
					// Both runner failures, including not being connected, yield an empty
					// suggestion list, so completion never surfaces a server error.
					mainServerConfiguration = serverCommandRunner.getMainServerConfiguration(node);
				} catch (final ServerCommandRunnerException | ServerCommandRunnerNotConnectedException getConfigurationException) {
					return Collections.emptyList();
				}
				// A configuration without NODE_PEERS means there are no peers to offer.
				if(!mainServerConfiguration.containsKey("NODE_PEERS")) {
					return Collections.emptyList();
				}
				// The value is cast to a map keyed by peer name. Only its keys become suggestions,
				// copied into a new list.
				final Map<String,Object> nodeMainServersInZone = (Map<String, Object>) mainServerConfiguration.get("NODE_PEERS");
				return new ArrayList<>(nodeMainServersInZone.keySet());
			})
		));
	}
	
	@Override
	public String getCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("node.peer.remove.command_description");
	}

	@Override
	public String getArgumentsDescription() {
		return CommandTranslationBundle.getInstance().translate("node.peer.remove.arguments_description");
	}

	@Override
	public String getFullCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("node.peer.remove.full_command_description");
	}
	
	@Override
	public String getFullArgumentsDescription() {
		return CommandTranslationBundle.getInstance().translate("node.peer.remove.full_arguments_description");
	}

	@Override
	public String getArgumentHelp(final List<String> typedParams) {
		// Help exists only for the first argument; other counts give null.
		if(typedParams.size() == 1) {
			return CommandTranslationBundle.getInstance().translate("node.peer.remove.argument_1");
		}
		return null;
	}

	@Override
	public CommandExecutor produceCommandExecutor(final List<String> arguments) throws CommandSyntaxException {
		// Exactly one argument is accepted. Both checks precede get(0), so an empty list never
		// reaches it.
		if(arguments.size() > 1) {
			throw new CommandSyntaxException(this.getIdentifyingArguments(),arguments,CommandTranslationBundle.getInstance().translate("node.peer.remove.parameters.too_many"));
		}
		if(arguments.size() < 1) {
			throw new CommandSyntaxException(this.getIdentifyingArguments(),arguments,CommandTranslationBundle.getInstance().translate("node.peer.remove.parameters.too_few"));
		}
		final String externalNodeName = arguments.get(0);
		return new NodePeerRemoveCommandExecutorImpl(this.componentContainer,externalNodeName);
	}

}
