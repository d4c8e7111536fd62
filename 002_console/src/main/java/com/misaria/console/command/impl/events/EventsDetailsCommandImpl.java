/*
 * Defines the events details console command, which needs exactly one argument, an event id, and
 * wraps that id in an executor. Completion is given an AnythingConsoleCompleterImpl rather than a
 * list of known ids. The descriptions and the single argument hint are translated through the
 * shared bundle.
 */
package com.misaria.console.command.impl.events;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.events.EventsDetailsCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.console.impl.AnythingConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.Collections;
import java.util.List;

public class EventsDetailsCommandImpl extends BaseCommandImpl {

	public EventsDetailsCommandImpl(ComponentContainer componentContainer) {
		super(componentContainer);
	}

	@Override
	public String[] getIdentifyingArguments() {
		return new String[]{"events", "details"};
	}

	@Override
	public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
		return Collections.singletonList(new ArgumentsConsoleCompleterImpl(new AnythingConsoleCompleterImpl()));
	}

	@Override
	public String getCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("events.details.command_description");
	}

	@Override
	public String getArgumentsDescription() {
		return CommandTranslationBundle.getInstance().translate("events.details.arguments_description");
	}

	@Override
	public String getFullCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("events.details.full_command_description");
	}

	@Override
	public String getFullArgumentsDescription() {
		return CommandTranslationBundle.getInstance().translate("events.details.full_arguments_description");
	}

	@Override
	public String getArgumentHelp(List<String> typedParams) {
		// Only the first typed parameter has a hint; any other count returns null.
		if(typedParams.size() == 1) {
			return CommandTranslationBundle.getInstance().translate("events.details.argument_1");
		}
		return null;
	}

	@Override
	public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
		// Both bounds are checked, so the get(0) below runs only on a one-element list. For
		// example, events details with no id raises too_few, and events details a b raises
		// too_many.
		if(arguments.size() > 1) {
			throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("events.details.parameters.too_many"));
		}
		if(arguments.size() < 1) {
			throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("events.details.parameters.too_few"));
		}

		// The id stays a plain string. Nothing parses it or checks that such an event exists
		// before the executor is created.
		String eventId = arguments.get(0);

		return new EventsDetailsCommandExecutorImpl(componentContainer, eventId);
	}

}
