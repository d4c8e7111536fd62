/*
 * Defines the console command named by the words env and set. It offers completion for its
 * arguments from the keys of the console context's environment map and returns translated
 * descriptions and hints. It turns exactly two typed arguments into an executor that carries a
 * name and a value. Argument counts are checked only when the executor is produced; the help and
 * completion methods accept any input.
 */
package com.misaria.console.command.impl.env;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.env.EnvSetCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EnvSetCommandImpl extends BaseCommandImpl {

	public EnvSetCommandImpl(ComponentContainer componentContainer) {
		super(componentContainer);
	}

	@Override
	public String[] getIdentifyingArguments() {
		return new String[]{"env", "set"};
	}

	@Override
	public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
		// The key set is read inside the supplier, not when this list is built, so the suggestions
		// follow the environment map at the time the supplier is called.
		return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
				new DynamicConsoleCompleterImpl(() -> new ArrayList<>(consoleContext.getEnvs().keySet()))
		));
	}

	@Override
	public String getCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("env.set.command_description");
	}

	@Override
	public String getArgumentsDescription() {
		return CommandTranslationBundle.getInstance().translate("env.set.arguments_description");
	}

	@Override
	public String getFullCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("env.set.full_command_description");
	}

	@Override
	public String getFullArgumentsDescription() {
		return CommandTranslationBundle.getInstance().translate("env.set.full_arguments_description");
	}

	@Override
	public String getArgumentHelp(List<String> typedParams) {
		// The number of typed parameters picks the hint: 1 gives the name hint and 2 gives the
		// value hint. Any other count, including zero, returns null.
		if(typedParams.size() == 1) {
			return CommandTranslationBundle.getInstance().translate("env.set.argument_1");
		}
		if(typedParams.size() == 2) {
			return CommandTranslationBundle.getInstance().translate("env.set.argument_2");
		}
		return null;
	}

	@Override
	public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
		// Exactly two arguments are required. For example, env set A b passes [A, b], while [A]
		// fails the too_few check below and [A, b, c] fails here. Each error carries the command
		// words, the raw arguments and a translated message.
		if(arguments.size() > 2) {
			throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("env.set.parameters.too_many"));
		}
		if(arguments.size() < 2) {
			throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("env.set.parameters.too_few"));
		}

		// The name and value are passed on as typed, with no trimming and no check against names
		// already in the environment.
		String name = arguments.get(0);
		String value = arguments.get(1);

		return new EnvSetCommandExecutorImpl(componentContainer, name, value);
	}

}
