/*
 * Defines the env show console command, which takes at most one argument. With no argument it
 * builds an executor without a name; with one argument it builds an executor for that name.
 * Completion offers the current environment names, and all texts come from the translation bundle.
 */
package com.misaria.console.command.impl.env;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.env.EnvShowCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EnvShowCommandImpl extends BaseCommandImpl {

	public EnvShowCommandImpl(ComponentContainer componentContainer) {
		super(componentContainer);
	}

	@Override
	public String[] getIdentifyingArguments() {
		return new String[]{"env", "show"};
	}

	@Override
	public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
		// The names are looked up when the supplier runs, so they follow the environment map as it
		// is at that moment.
		return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
				new DynamicConsoleCompleterImpl(() -> new ArrayList<>(consoleContext.getEnvs().keySet()))
		));
	}

	@Override
	public String getCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("env.show.command_description");
	}

	@Override
	public String getArgumentsDescription() {
		return CommandTranslationBundle.getInstance().translate("env.show.arguments_description");
	}

	@Override
	public String getFullCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("env.show.full_command_description");
	}

	@Override
	public String getFullArgumentsDescription() {
		return CommandTranslationBundle.getInstance().translate("env.show.full_arguments_description");
	}

	@Override
	public String getArgumentHelp(List<String> typedParams) {
		// Only the first position has a hint; every other count of typed parameters returns null.
		if(typedParams.size() == 1) {
			return CommandTranslationBundle.getInstance().translate("env.show.argument_1");
		}
		return null;
	}

	@Override
	public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
		// Zero or one argument is valid. Two or more raise a syntax error with the translated
		// too_many message.
		if(arguments.size() > 1) {
			throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("env.show.parameters.too_many"));
		}

		// An empty list becomes null, and null picks the constructor without a name. For example,
		// env show gives [] and the no-name executor, while env show X gives [X] and an executor
		// for X.
		String name = arguments.size() > 0 ? arguments.get(0) : null;
		if(name == null) {
			return new EnvShowCommandExecutorImpl(componentContainer);
		} else {
			return new EnvShowCommandExecutorImpl(componentContainer, name);
		}
	}

}
