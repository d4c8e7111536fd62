package com.misaria.console.command.executor.impl;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Grep command. Doesn't make any job, services as helper for another commands.
 */
public class GrepCommandExecutorImpl extends BaseCommandExecutor {

	/**
	 * Regular expression typed by user.
	 */
	private String regexp;

	/**
	 * Gets one argument: regular expression
	 *
	 * @see BaseCommandExecutor#BaseCommandExecutor(ComponentContainer, List)
	 */
	public GrepCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
		super(componentContainer, arguments);
		// Exactly one argument, the expression, is accepted. It is checked here in the
		// constructor, after the base constructor has run.
		if (arguments.size() != 1) {
			throw new CommandSyntaxException("One argument required.");
		}
		regexp = arguments.get(0);
	}

	/**
	 * Grep command never executed alone.
	 *
	 * @return CommandExecutionResult.EXECUTED_CORRECTLY
	 * @see com.misaria.console.command.executor.CommandExecutor#execute()
	 */
	@Override
	protected int doExecuteCommand() {
		// Does no work on its own. Other commands read the expression through getPattern.
		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

	/**
	 * Returns Pattern object created from typed by user regular expression.
	 *
	 * @return Pattern object, or null if the expression doesn't compile
	 */
	public Pattern getPattern() throws CommandSyntaxException {
		try {
			// The pattern is compiled on every call. A syntax error is logged and printed here, so
			// callers only have to deal with the null result.
			return Pattern.compile(regexp);
		} catch (PatternSyntaxException e) {
			getActionsLogger().error(e);
			getConsoleWriter().stdErrPrintln("Error while compiling typed in pattern (\"" + regexp + "\"): " + e.getMessage());
			return null;
		}
	}

}
