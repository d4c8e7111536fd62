/*
 * Pauses the console for a given number of seconds, then reports success.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.command.runner.exception.CommandInterruptedException;
import com.misaria.console.component.container.ComponentContainer;

public class SleepCommandExecutorImpl extends BaseCommandExecutorImpl {

	private final Integer seconds;

	public SleepCommandExecutorImpl(ComponentContainer componentContainer, Integer seconds) {
		super(componentContainer);

		this.seconds = seconds;
	}

	@Override
	public CommandResult execute() {
		try {
			// Seconds are scaled to milliseconds, e.g. 3 becomes 3000.
			Thread.sleep((long)(seconds * 1000));
		} catch (InterruptedException e) {
			// An interrupt aborts the command through CommandInterruptedException instead of
			// returning a result.
			throw new CommandInterruptedException();
		}
		return CommandResult.executedCorrectly();
	}
}
