/*
 * Builds one FactorialTask per decimal string when constructed and returns that same list on every
 * produceTaskList call, so a caller can read the computed results from it after the tasks ran.
 */
package com.misaria.examples.timer;

import com.misaria.timer.task.MisaRiaTask;
import com.misaria.timer.task.MisaRiaTaskListFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * One factorial task per given number; the tasks keep their results.
 */
public class FactorialTaskListFactory extends MisaRiaTaskListFactory {

	private final List<MisaRiaTask> taskList = new ArrayList<>();

	public FactorialTaskListFactory(String... numbers) {
		for (String number : numbers) {
			// Integer.parseInt throws NumberFormatException on a non-numeric argument, so
			// construction fails before any task exists.
			taskList.add(new FactorialTask(Integer.parseInt(number)));
		}
	}

	@Override
	public List<MisaRiaTask> produceTaskList() {
		return taskList;
	}
}
