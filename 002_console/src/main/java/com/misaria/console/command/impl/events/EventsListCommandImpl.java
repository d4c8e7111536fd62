/*
 * Defines the events list console command, whose arguments are either empty or the pair limit N.
 * produceCommandExecutor checks that shape and parses N as a non-negative int. With no arguments
 * it uses the default list size from the ConsoleConfiguration bean, then passes the size to the
 * executor. Completion is built from a static limit completer followed by a completer that takes
 * any text.
 */
package com.misaria.console.command.impl.events;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.events.EventsListCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.console.impl.AnythingConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.StaticConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.Collections;
import java.util.List;

public class EventsListCommandImpl extends BaseCommandImpl {

	public EventsListCommandImpl(ComponentContainer componentContainer) {
		super(componentContainer);
	}

	@Override
	public String[] getIdentifyingArguments() {
		return new String[]{"events", "list"};
	}

	@Override
	public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
		return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
				new StaticConsoleCompleterImpl("limit"),
				new AnythingConsoleCompleterImpl()
		));
	}

	@Override
	public String getCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("events.list.command_description");
	}

	@Override
	public String getArgumentsDescription() {
		return CommandTranslationBundle.getInstance().translate("events.list.arguments_description");
	}

	@Override
	public String getFullCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("events.list.full_command_description");
	}

	@Override
	public String getFullArgumentsDescription() {
		return CommandTranslationBundle.getInstance().translate("events.list.full_arguments_description");
	}

	@Override
	public String getArgumentHelp(List<String> typedParams) {
		// A hint exists for the first two positions (the keyword and the number); other counts
		// return null.
		if(typedParams.size() == 1) {
			return CommandTranslationBundle.getInstance().translate("events.list.argument_1");
		}
		if(typedParams.size() == 2) {
			return CommandTranslationBundle.getInstance().translate("events.list.argument_2");
		}
		return null;
	}

	@Override
	public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
		// More than two arguments fail at once, before the keyword is examined.
		if(arguments.size() > 2) {
			throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("events.list.parameters.too_many"));
		}

		Integer size = null;

		// Any argument means the explicit form. The first argument must equal limit exactly,
		// compared case-sensitively, and a bare limit with no number raises
		// all_limit_syntax_required.
		if(arguments.size() > 0) {

			if(!arguments.get(0).equals("limit")) {
				throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("events.list.parameters.argument_1.wrong_value"));
			}

			if(arguments.size() < 2) {
				throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("events.list.parameters.all_limit_syntax_required"));
			}

			String rawSize = arguments.get(1);
			try {
				// parseInt rejects non-digit text and values outside the int range. For example,
				// limit ten and limit 3000000000 both raise argument_2 wrong_value.
				size = Integer.parseInt(rawSize);
			} catch(NumberFormatException e) {
				throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("events.list.parameters.argument_2.wrong_value"));
			}

			// A negative number such as limit -5 parses without error, so this separate check
			// gives it the same wrong_value error. Zero passes, so limit 0 is accepted.
			if(size < 0) {
				throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("events.list.parameters.argument_2.wrong_value"));
			}

		} else {
			// With no arguments the size comes from configuration and is passed on as is, without
			// the non-negative check that typed limits get.
			ConsoleConfiguration consoleConfiguration = componentContainer.getBean(ConsoleConfiguration.class);
			size = consoleConfiguration.getEventsConfiguration().getDefaultListSize();
		}

		return new EventsListCommandExecutorImpl(componentContainer, size);
	}

}
