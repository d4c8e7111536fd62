package com.misaria.console.command.executor.impl;

import com.misaria.console.command.Command;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.command.repository.CommandRepository;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.printer.DataPrinter;
import com.misaria.console.util.CommandExecutionResult;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Command executor that prints help for command available in user context.
 */
public class HelpCommandExecutorImpl extends BaseCommandExecutor {

	/**
	 * Commands repository used to get manual for available commands.
	 */
	private CommandRepository commandRepository;

	/**
	 * List of arguments, given when command was typed.
	 */
	private List<String> arguments;

	/**
	 * Gets appropriate component from component container and stores arguments.
	 * This command allows any number of arguments.
	 *
	 * @see BaseCommandExecutor#BaseCommandExecutor(ComponentContainer, List)
	 */
	public HelpCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
		super(componentContainer, arguments);
		commandRepository = componentContainer.getBean(CommandRepository.class);
	}

	/**
	 * Sets arguments in class field. This method DO NOT require any arguments.
	 *
	 * @see BaseCommandExecutor#processArguments(List)
	 */
	@Override
	protected void processArguments(List<String> arguments) throws CommandSyntaxException {
		super.processArguments(arguments);
		this.arguments = arguments;
	}

	/**
	 * Prints to user help for commands available in actual user context.
	 *
	 * @see com.misaria.console.command.executor.CommandExecutor#execute()
	 */
	@Override
	protected int doExecuteCommand() {
		List<String[]> helpList = new LinkedList<>();
		// Only commands the repository returns for the current user are considered.
		for (Command command : commandRepository.getAllCommands(getConsoleContext().getUser())) {
			StringBuilder sb = new StringBuilder();
			boolean skipCommand = false;
			// Typed arguments act as a prefix filter on each command's identifying arguments. For
			// example, "help a" keeps "a b" and "a" but skips "b a". A command with fewer words
			// than were typed is skipped. With no arguments every command is kept.
			for (int i = 0; i < arguments.size(); i++) {
				if (command.getIdentifyingArguments().length <= i) {
					skipCommand = true;
					break;
				}
				if (!command.getIdentifyingArguments()[i].equals(arguments.get(i))) {
					skipCommand = true;
					break;
				}
			}
			if (skipCommand) continue;
			for (String s : command.getIdentifyingArguments()) {
				sb.append(s);
				sb.append(" ");
			}
			if (command.getExtraArgumentsDescription() != null) {
				sb.append(command.getExtraArgumentsDescription());
				sb.append(" ");
			}
			String s = sb.toString();
			// Drops the single trailing space left by the loops, so "cd path " becomes "cd path".
			// The guard stops an empty builder from failing substring. The ";" string fills the
			// middle column as a separator.
			helpList.add(new String[]{s.substring(0, s.length() > 0 ? s.length() - 1 : s.length()), ";", command.getCommandDescription()});
		}
		// An empty list means no command returned for this user matched the typed prefix.
		if (helpList.isEmpty()) {
			getConsoleWriter().stdErrPrintln("Help for typed command not found.");
			return CommandExecutionResult.EXECUTION_ERROR;
		}
		// Sorting by the command text makes the output order independent of the repository's
		// order.
		helpList.sort(Comparator.comparing(o -> o[0]));
		DataPrinter dataPrinter = new DataPrinter(getConsoleContext());
		for (String[] elem : helpList) {
			dataPrinter.addDataRow(elem[0], elem[1], elem[2]);
		}
		for (String line : dataPrinter.toLines()) {
			getConsoleWriter().stdOutPrintln(line);
		}
		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

}
