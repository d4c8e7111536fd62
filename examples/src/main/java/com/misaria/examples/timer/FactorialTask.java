/*
 * Computes number! exactly with BigInteger when the task runs and keeps it for toString, which
 * reads "n! = null" until task() has run.
 */
package com.misaria.examples.timer;

import com.misaria.timer.task.MisaRiaTask;

import java.math.BigInteger;

/**
 * Computes the factorial of its number.
 */
public class FactorialTask implements MisaRiaTask {

	private final int number;

	private BigInteger factorial;

	public FactorialTask(int number) {
		this.number = number;
	}

	@Override
	public void task() {
		BigInteger result = BigInteger.ONE;
		// Starting at 2 gives 1 for 0, 1 and negative numbers; 5 multiplies 2·3·4·5 = 120.
		for (int i = 2; i <= number; i++) {
			result = result.multiply(BigInteger.valueOf(i));
		}
		factorial = result;
	}

	@Override
	public String toString() {
		return number + "! = " + factorial;
	}
}
