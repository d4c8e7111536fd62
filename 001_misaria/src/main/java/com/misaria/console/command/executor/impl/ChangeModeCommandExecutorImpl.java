package com.misaria.console.command.executor.impl;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

/**
 * Command executor that switches console into change mode.
 */
public class ChangeModeCommandExecutorImpl extends BaseCommandExecutor {

	/**
	 * @see BaseCommandExecutor#BaseCommandExecutor(ComponentContainer, List)
	 */
	public ChangeModeCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
		super(componentContainer, arguments);
	}

	/**
	 * Processes command arguments. This command doesn't allow any arguments,
	 * so exception is thrown when this method found any.
	 * If overriding, always call super method in first line.
	 *
	 * @see BaseCommandExecutor#processArguments(List)
	 */
	@Override
	protected void processArguments(List<String> arguments) throws CommandSyntaxException {
		super.processArguments(arguments);
		// Any argument at all is a syntax error. The base checks in the super call run first.
		if (arguments.size() != 0) {
			throw new CommandSyntaxException("No arguments allowed.");
		}
	}

	/**
	 * Switches console into change mode.
	 *
	 * @see com.misaria.console.command.executor.CommandExecutor#execute()
	 */
	@Override
	protected int doExecuteCommand() {
		// Only sets the flag. Nothing here checks whether change mode is already on, so repeating
		// the command just prints the warning again.
		getConsoleContext().setChangeMode(true);
		getConsoleWriter().stdOutPrintln("Entered change mode. Be careful!");
		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

}
