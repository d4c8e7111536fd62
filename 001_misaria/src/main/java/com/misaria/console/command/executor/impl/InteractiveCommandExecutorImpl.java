package com.misaria.console.command.executor.impl;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

/**
 * Command executor that changes interactive mode of console.
 */
public class InteractiveCommandExecutorImpl extends BaseCommandExecutor {

	/**
	 * The argument (on/off) that require change.
	 */
	private String arg;

	/**
	 * @see BaseCommandExecutor#BaseCommandExecutor(ComponentContainer, List)
	 */
	public InteractiveCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
		super(componentContainer, arguments);
	}

	/**
	 * Processes command arguments. This command allows only one argument: on/off argument of interactive mode.
	 * If overriding, always call super method in first line.
	 *
	 * @see BaseCommandExecutor#processArguments(List)
	 */
	@Override
	protected void processArguments(List<String> arguments) throws CommandSyntaxException {
		super.processArguments(arguments);
		if (arguments.size() > 1) {
			throw new CommandSyntaxException("Too many arguments.");
		}
		arg = arguments.size() > 0 ? arguments.get(0) : "";
		// Case-sensitive: only lower-case "on" or "off". An empty string means no argument was
		// given.
		if (!arg.isEmpty() && !arg.equals("on") && !arg.equals("off")) {
			throw new CommandSyntaxException("Only 'on' or 'off' value allowed.");
		}
	}

	/**
	 * Command executor that changes interactive mode of console.
	 *
	 * @see CommandExecutor#execute()
	 */
	@Override
	protected int doExecuteCommand() {
		// An empty arg matches no case, so interactive mode stays as it is. The line below always
		// reports the current state, so the bare command works as a query.
		switch (arg) {
			case "on":
				getConsoleContext().setInteractiveMode(true);
				break;
			case "off":
				getConsoleContext().setInteractiveMode(false);
				break;
		}
		getConsoleWriter().stdOutPrintln("Interactive mode: " + (getConsoleContext().isInteractiveMode() ? "on" : "off"));
		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

}
