package com.misaria.console.command.executor.impl;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.User;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.UserRepository;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.PasswordUtil;

import java.util.List;

/**
 * Command executor that changes logged user password.
 */
public class ChangePasswordCommandExecutorImpl extends BaseCommandExecutor {

	/**
	 * Users repository used to manipulate with users database.
	 */
	private UserRepository userRepository;

	/**
	 * Gets appropriate components from component container.
	 *
	 * @see BaseCommandExecutor#BaseCommandExecutor(ComponentContainer, List)
	 */
	public ChangePasswordCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
		super(componentContainer, arguments);
		userRepository = componentContainer.getBean(UserRepository.class);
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
	 * Command executor that changes logged user password.
	 *
	 * @see com.misaria.console.command.executor.CommandExecutor#execute()
	 */
	@Override
	protected int doExecuteCommand() {
		String username = getConsoleContext().getUser().getUsername();
		// The logged user's name is the key for the repository update below. Without it there is
		// no record to change, so the command fails before asking for a password.
		if (username == null || username.isEmpty()) {
			getConsoleWriter().stdErrPrintln("Cannot determine username.");
			return CommandExecutionResult.EXECUTION_ERROR;
		}
		// Writer logging is off only across the two prompts and password reads. It is turned back
		// on before validation, so the error messages below are logged as usual.
		getConsoleWriter().setLogging(false);
		getConsoleWriter().stdOutPrint("Password: ");
		String password = getConsoleReader().readLine(Character.valueOf('\0'));
		getConsoleWriter().stdOutPrint("Repeat password: ");
		String repeatedPassword = getConsoleReader().readLine(Character.valueOf('\0'));
		getConsoleWriter().setLogging(true);
		// Every message returned is printed before failing, not just the first. An empty list
		// means the two entries are accepted.
		List<String> errors = PasswordUtil.validatePassword(getComponentContainer(), password, repeatedPassword);
		if (errors.size() > 0) {
			for (String error : errors) {
				getConsoleWriter().stdErrPrintln(error);
			}
			return CommandExecutionResult.EXECUTION_ERROR;
		}
		try {
			userRepository.changePassword(User.id(username), password);
		} catch (ObjectNotFoundException | RepositorySerializerException e) {
			getActionsLogger().error(e);
			getConsoleWriter().stdErrPrintln("Error while changing password. Caused by: " + e.getMessage());
			return CommandExecutionResult.EXECUTION_ERROR;
		}
		getConsoleWriter().stdOutPrint("Password changed.");
		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

}
