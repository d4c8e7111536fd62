/*
 * Console operations the terminal needs: masked and plain line reads, printing, completers,
 * key-triggered actions, the prompt and history. Each read or print wraps IOException in
 * WrappedConsoleIOException. The print and println variants with a boolean choose whether the text
 * also goes to the actions log.
 */
package com.misaria.console.terminal.wrapped.reader;

import com.misaria.console.terminal.wrapped.exception.WrappedConsoleIOException;

import java.awt.event.ActionListener;

import jline.console.CursorBuffer;
import jline.console.completer.Completer;
import jline.console.history.History;

public interface WrappedConsoleReader {

	CursorBuffer getCursorBuffer();
	
	/**
	 * The mask is passed to the console's line read, which hides the typed text behind it.
	 */
	String readLine(Character mask) throws WrappedConsoleIOException;

	String readLine() throws WrappedConsoleIOException;
	
	void print(CharSequence charSequence) throws WrappedConsoleIOException;

	/**
	 * When log is true, the text is also written to the debug log after it is printed.
	 */
	void print(CharSequence charSequence, boolean log) throws WrappedConsoleIOException;
	
	void println() throws WrappedConsoleIOException;

	void println(boolean log) throws WrappedConsoleIOException;
	
	void println(CharSequence charSequence) throws WrappedConsoleIOException;
	
	void println(CharSequence charSequence, boolean log) throws WrappedConsoleIOException;

	void drawLine() throws WrappedConsoleIOException;
	
	void flush() throws WrappedConsoleIOException;

	boolean addCompleter(Completer completer);

	void addTriggeredAction(char key, ActionListener listener);

	void setPrompt(String prompt);

	History getHistory();

	/**
	 * Lines are added to history only while this is enabled.
	 */
	void setHistoryEnabled(boolean historyEnabled);
	
}
