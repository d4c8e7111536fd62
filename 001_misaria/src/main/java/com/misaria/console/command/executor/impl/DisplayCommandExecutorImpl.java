package com.misaria.console.command.executor.impl;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.printer.types.DataPrinterType;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Command executor that changes display type of DataPrinter.
 */
public class DisplayCommandExecutorImpl extends BaseCommandExecutor {

	/**
	 * The argument (display type) that require change.
	 */
	private String arg;

	/**
	 * @see BaseCommandExecutor#BaseCommandExecutor(ComponentContainer, List)
	 */
	public DisplayCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
		super(componentContainer, arguments);
	}

	/**
	 * Processes command arguments. This command allows only one argument: display type.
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
		// With no argument, arg becomes an empty string. That means query only: the current
		// display type is printed unchanged.
		arg = arguments.size() > 0 ? arguments.get(0) : "";
		if (!arg.isEmpty()) {
			try {
				// This lookup only validates the value and discards the result. Upper-casing makes
				// the match case-insensitive, so "table" and "TABLE" both pass. doExecuteCommand
				// parses it again.
				DataPrinterType.valueOf(arg.toUpperCase());
			} catch (IllegalArgumentException e) {
				// The error lists every enum constant in lower case. That is the form users type
				// and the form the display line prints.
				List<String> allowedValues = new ArrayList<>();
				for (DataPrinterType type : DataPrinterType.values()) {
					allowedValues.add(type.toString().toLowerCase());
				}
				throw new CommandSyntaxException("Allowed values are: " + StringUtil.join(", ", allowedValues) + ".");
			}
		}
	}

	/**
	 * Executes command: changes display type of DataPrinter.
	 *
	 * @see com.misaria.console.command.executor.CommandExecutor#execute()
	 */
	@Override
	protected int doExecuteCommand() {
		if (!arg.isEmpty()) {
			getConsoleContext().setDataPrinterDisplay(DataPrinterType.valueOf(arg.toUpperCase()));
		}
		getConsoleWriter().stdOutPrintln("Display: " + getConsoleContext().getDataPrinterDisplay().toString().toLowerCase());
		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

}
