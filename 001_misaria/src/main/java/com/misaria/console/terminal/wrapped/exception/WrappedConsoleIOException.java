/*
 * Checked exception that wraps a console IOException as its cause, so callers handle a single
 * type.
 */
package com.misaria.console.terminal.wrapped.exception;

public class WrappedConsoleIOException extends Exception {

	public WrappedConsoleIOException(Throwable e) {
		super(e);
	}
	
}
