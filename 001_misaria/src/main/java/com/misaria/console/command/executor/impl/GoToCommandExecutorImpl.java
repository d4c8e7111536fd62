package com.misaria.console.command.executor.impl;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.exception.ContextPathException;
import com.misaria.console.internal.model.impl.ContextPath;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.ContextUtil;
import com.misaria.console.util.exception.ContextUtilException;

import java.util.List;

/**
 * Executor for command that allows admin changing actual context.
 */
public class GoToCommandExecutorImpl extends BaseCommandExecutor {

	/**
	 * Path, typed by user. Can be relative or absolute.
	 */
	private String path;

	/**
	 * @see BaseCommandExecutor#BaseCommandExecutor(ComponentContainer, List)
	 */
	public GoToCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
		super(componentContainer, arguments);
	}

	/**
	 * Processes command arguments. Required one argument - path.
	 * If overriding, always call super method in first line.
	 *
	 * @see BaseCommandExecutor#processArguments(List)
	 */
	@Override
	protected void processArguments(List<String> arguments) throws CommandSyntaxException {
		super.processArguments(arguments);
		if (arguments.size() != 1) {
			throw new CommandSyntaxException("Path required.");
		}
		path = arguments.get(0);
	}

	/**
	 * Executes command: changes context path to another typed by user.
	 *
	 * @see com.misaria.console.command.executor.CommandExecutor#execute()
	 */
	@Override
	protected int doExecuteCommand() {
		ContextPath newContextPath;
		// A leading slash makes the path absolute, built from the typed text alone. Anything else
		// is resolved against the current context path, and only that form can throw
		// ContextPathException here.
		if (path.charAt(0) == '/') {
			newContextPath = new ContextPath(path);
		} else {
			try {
				newContextPath = new ContextPath(getConsoleContext().getContextPath(), path);
			} catch (ContextPathException e) {
				getActionsLogger().error(e);
				getConsoleWriter().stdErrPrintln(e.getMessage());
				return CommandExecutionResult.EXECUTION_ERROR;
			}
		}
		try {
			// The object found is discarded. The call only proves the path points at something, so
			// a bad path fails before the context is changed.
			ContextUtil.getObjectFromContextPath(getComponentContainer(), newContextPath);
		} catch (ContextUtilException e) {
			getActionsLogger().error(e);
			getConsoleWriter().stdErrPrintln(e.getMessage());
			return CommandExecutionResult.EXECUTION_ERROR;
		}
		// This is reached only after both resolution and lookup succeed. The current path is never
		// set to one whose object was not found.
		getConsoleContext().setContextPath(newContextPath);
		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

}
