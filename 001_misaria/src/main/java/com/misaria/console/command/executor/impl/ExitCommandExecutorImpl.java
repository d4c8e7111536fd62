package com.misaria.console.command.executor.impl;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

/**
 * Command executor that quits change mode, or performs logout and exits console.
 */
public class ExitCommandExecutorImpl extends BaseCommandExecutor {

	/**
	 * @see BaseCommandExecutor#BaseCommandExecutor(ComponentContainer, List)
	 */
	public ExitCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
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
		if (arguments.size() != 0) {
			throw new CommandSyntaxException("No arguments allowed.");
		}
	}

	/**
	 * Executes command: quits change mode if active, otherwise performs logout
	 * and shuts console down when no user stays logged in.
	 *
	 * @see com.misaria.console.command.executor.CommandExecutor#execute()
	 */
	@Override
	protected int doExecuteCommand() {
		// Exit has two levels. Inside change mode it only leaves that mode and never logs out or
		// shuts down.
		if (getConsoleContext().isChangeMode()) {
			getConsoleContext().setChangeMode(false);
			getConsoleWriter().stdOutPrintln("Change mode quited.");
		} else {
			getConsoleWriter().stdOutPrintln("Bye!");
			getConsoleContext().logOut();
			// Logging out may still leave a user logged in. The console shuts down only when no
			// user remains; otherwise the session goes on.
			if (!getConsoleContext().isUserLogged()) {
				return CommandExecutionResult.SHUTDOWN;
			}
		}
		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

}
