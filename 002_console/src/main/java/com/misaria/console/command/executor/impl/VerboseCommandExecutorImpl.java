/*
 * Reports the console's verbose mode and, when built with a value, sets it first through
 * consoleContext.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;

public class VerboseCommandExecutorImpl extends BaseCommandExecutorImpl {

	private final Boolean value;

	/**
	 * Built this way, the command only reports the current mode, because the null value skips the
	 * setter.
	 */
	public VerboseCommandExecutorImpl(ComponentContainer componentContainer) {
		this(componentContainer, null);
	}

	public VerboseCommandExecutorImpl(ComponentContainer componentContainer, boolean value) {
		this(componentContainer, Boolean.valueOf(value));
	}

	private VerboseCommandExecutorImpl(ComponentContainer componentContainer, Boolean value) {
		super(componentContainer);

		this.value = value;
	}

	@Override
	public CommandResult execute() {
		if (value != null) {
			consoleContext.setVerboseMode(value);
		}
		// The reply reflects consoleContext after any change, rendered as "on" or "off" for the
		// verbose.info.status message.
		return CommandResult.executedCorrectly("verbose.info.status", consoleContext.isVerboseMode() ? "on" : "off");
	}
}
