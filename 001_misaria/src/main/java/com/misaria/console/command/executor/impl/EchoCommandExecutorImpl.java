package com.misaria.console.command.executor.impl;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

/**
 * Command executor that changes the way console prints data.
 */
public class EchoCommandExecutorImpl extends BaseCommandExecutor {

	/**
	 * The argument (on/off) that require change.
	 */
	private String arg;

	/**
	 * @see BaseCommandExecutor#BaseCommandExecutor(ComponentContainer, List)
	 */
	public EchoCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
		super(componentContainer, arguments);
	}

	/**
	 * Processes command arguments. This command allows only one argument: on/off argument of echo mode.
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
		// The match is case-sensitive, so "ON" is rejected. An empty string stands for no argument
		// and is allowed.
		if (!arg.isEmpty() && !arg.equals("on") && !arg.equals("off")) {
			throw new CommandSyntaxException("Only 'on' or 'off' value allowed.");
		}
	}

	/**
	 * Executes command: changes the way console prints data.
	 *
	 * @see CommandExecutor#execute()
	 */
	@Override
	protected int doExecuteCommand() {
		// An empty arg matches no case, so echo mode is left as is and only reported. No other
		// value reaches here, because processArguments rejects it.
		switch (arg) {
			case "on":
				getConsoleContext().setEchoMode(true);
				break;
			case "off":
				getConsoleContext().setEchoMode(false);
				break;
		}
		getConsoleWriter().stdOutPrintln("Echo mode: " + (getConsoleContext().isEchoMode() ? "on" : "off"));
		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

}
