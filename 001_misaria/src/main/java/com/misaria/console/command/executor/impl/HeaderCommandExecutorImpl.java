package com.misaria.console.command.executor.impl;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

/**
 * Command executor that changes if data printed by console should have headers.
 */
public class HeaderCommandExecutorImpl extends BaseCommandExecutor {

	/**
	 * The argument (on/off) that require change.
	 */
	private String arg;

	/**
	 * @see BaseCommandExecutor#BaseCommandExecutor(ComponentContainer, List)
	 */
	public HeaderCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
		super(componentContainer, arguments);
	}

	/**
	 * Processes command arguments. This command allows only one argument: on/off argument of header mode.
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
		// typed.
		if (!arg.isEmpty() && !arg.equals("on") && !arg.equals("off")) {
			throw new CommandSyntaxException("Only 'on' or 'off' value allowed.");
		}
	}

	/**
	 * Command executor that changes if data printed by console should have headers.
	 *
	 * @see CommandExecutor#execute()
	 */
	@Override
	protected int doExecuteCommand() {
		// An empty arg leaves the header setting unchanged. The current state is printed either
		// way, so the command with no argument acts as a query.
		switch (arg) {
			case "on":
				getConsoleContext().setDataPrinterPrintHeaders(true);
				break;
			case "off":
				getConsoleContext().setDataPrinterPrintHeaders(false);
				break;
		}
		getConsoleWriter().stdOutPrintln("Header: " + (getConsoleContext().isDataPrinterPrintHeaders() ? "on" : "off"));
		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

}
