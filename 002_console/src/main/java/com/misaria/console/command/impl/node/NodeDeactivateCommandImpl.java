/*
 * Defines the console command "node deactivate", whose only optional argument is the literal word
 * force. Completion offers that word, and the help methods return translated text.
 * produceCommandExecutor turns the argument list into a boolean force flag. It passes that flag,
 * together with the component container, to a NodeDeactivateCommandExecutorImpl.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.node.NodeDeactivateCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.StaticConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.Collections;
import java.util.List;

public class NodeDeactivateCommandImpl extends BaseCommandImpl {

	public NodeDeactivateCommandImpl(ComponentContainer componentContainer) {
		super(componentContainer);
	}

	@Override
	public String[] getIdentifyingArguments() {
		return new String[] {"node","deactivate"};
	}

	@Override
	public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(final ConsoleContext consoleContext) {
		// One argument position, completed only with the fixed word force.
		return Collections.singletonList(new ArgumentsConsoleCompleterImpl(new StaticConsoleCompleterImpl("force")));
	}
	
	@Override
	public String getCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("node.deactivate.command_description");
	}

	@Override
	public String getArgumentsDescription() {
		return CommandTranslationBundle.getInstance().translate("node.deactivate.arguments_description");
	}

	@Override
	public String getFullCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("node.deactivate.full_command_description");
	}
	
	@Override
	public String getFullArgumentsDescription() {
		return CommandTranslationBundle.getInstance().translate("node.deactivate.full_arguments_description");
	}

	@Override
	public String getArgumentHelp(final List<String> typedParams) {
		// Help exists only for the first argument; other counts of typed parameters give null.
		if(typedParams.size() == 1) {
			return CommandTranslationBundle.getInstance().translate("node.deactivate.argument_1");
		}
		return null;
	}

	@Override
	public CommandExecutor produceCommandExecutor(final List<String> arguments) throws CommandSyntaxException {
		// More than one argument is rejected before the first one is inspected.
		if(arguments.size() > 1) {
			throw new CommandSyntaxException(this.getIdentifyingArguments(),arguments,CommandTranslationBundle.getInstance().translate("node.deactivate.parameters.too_many"));
		}
		final boolean force;
		if(arguments.size() > 0) {
			final String rawForce = arguments.get(0);
			// The match is exact and case-sensitive. force sets the flag, while Force or any other
			// word fails with the argument_1.wrong message rather than being ignored.
			if(rawForce.equals("force")) {
				force = true;
			} else {
				throw new CommandSyntaxException(this.getIdentifyingArguments(),arguments,CommandTranslationBundle.getInstance().translate("node.deactivate.parameters.argument_1.wrong"));
			}
		} else {
			// With no argument, the executor gets force false.
			force = false;
		}
		return new NodeDeactivateCommandExecutorImpl(this.componentContainer,force);
	}

}
