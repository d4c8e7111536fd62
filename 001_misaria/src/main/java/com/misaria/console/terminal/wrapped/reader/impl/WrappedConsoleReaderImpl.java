/*
 * Spring component that wraps one jline ConsoleReader, set up in the constructor with a
 * file-backed history. Each method forwards to the reader and rethrows IOException as
 * WrappedConsoleIOException. The print methods without a flag log by default. Those with log=true
 * send the text to the actions logger only after the write succeeds.
 */
package com.misaria.console.terminal.wrapped.reader.impl;

import com.misaria.console.logger.console.actions.ActionsLogger;
import com.misaria.console.terminal.wrapped.exception.WrappedConsoleIOException;
import com.misaria.console.terminal.wrapped.reader.WrappedConsoleReader;
import com.misaria.console.util.FileLocationUtil;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import jline.console.ConsoleReader;
import jline.console.CursorBuffer;
import jline.console.completer.CandidateListCompletionHandler;
import jline.console.completer.Completer;
import jline.console.history.FileHistory;
import jline.console.history.History;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WrappedConsoleReaderImpl implements WrappedConsoleReader {

	
	/**
	 * Spring injects this field after the constructor runs, so the constructor cannot use it and
	 * reports failure to stderr.
	 */
	@Autowired
	private ActionsLogger		actionsLogger;
	
	private ConsoleReader		consoleReader;
	
	public WrappedConsoleReaderImpl() {
		try {
			consoleReader = new ConsoleReader();
			// History is kept in a file, so it can be flushed and persists across sessions.
			consoleReader.setHistory(new FileHistory(new File(FileLocationUtil.HISTORY_FILE)));
			// History starts off, so login input is not recorded. The terminal turns it on only
			// while its prompt waits.
			consoleReader.setHistoryEnabled(false);
			// Event expansion is off, so a typed '!' reaches commands literally instead of being
			// read as a history reference.
			consoleReader.setExpandEvents(false);
			CandidateListCompletionHandler completionHandler = new CandidateListCompletionHandler();
			// After a unique completion no space is appended, and the cursor stays right after the
			// completed word.
			completionHandler.setPrintSpaceAfterFullCompletion(false);
			consoleReader.setCompletionHandler(completionHandler);
		} catch (IOException e) {
			// Without a console nothing can run, so the process exits with status 1.
			System.err.println("Error creating console.");
			System.exit(1);
		}
	}

	@Override
	public CursorBuffer getCursorBuffer() {
		return consoleReader.getCursorBuffer();
	}
	
	@Override
	public void drawLine() throws WrappedConsoleIOException {
		try {
			consoleReader.drawLine();
		} catch (IOException e) {
			throw new WrappedConsoleIOException(e);
		}
	}

	@Override
	public void flush() throws WrappedConsoleIOException {
		try {
			consoleReader.flush();
		} catch (IOException e) {
			throw new WrappedConsoleIOException(e);
		}
	}

	@Override
	public String readLine() throws WrappedConsoleIOException {
		try {
			return consoleReader.readLine();
		} catch (IOException e) {
			throw new WrappedConsoleIOException(e);
		}
	}
	
	@Override
	public String readLine(Character mask) throws WrappedConsoleIOException {
		try {
			return consoleReader.readLine(mask);
		} catch (IOException e) {
			throw new WrappedConsoleIOException(e);
		}
	}

	@Override
	public boolean addCompleter(Completer completer) {
		return consoleReader.addCompleter(completer);
	}

	@Override
	public void print(CharSequence charSequence) throws WrappedConsoleIOException {
		// The overloads without a flag log by default, so only callers that pass false keep text
		// out of the actions log.
		print(charSequence, true);
	}
	
	@Override
	public void print(CharSequence charSequence, boolean log) throws WrappedConsoleIOException {
		try {
			consoleReader.print(charSequence);
			if (log) {
				// Logged only after the write succeeds. A failed print throws before anything is
				// logged.
				actionsLogger.debug(charSequence.toString());
			}
		} catch (IOException e) {
			throw new WrappedConsoleIOException(e);
		}
	}

	@Override
	public void println(CharSequence charSequence) throws WrappedConsoleIOException {
		println(charSequence, true);
	}
	
	@Override
	public void println(CharSequence charSequence, boolean log) throws WrappedConsoleIOException {
		try {
			consoleReader.println(charSequence);
			if (log) {
				actionsLogger.debug(charSequence.toString());
			}
		} catch (IOException e) {
			throw new WrappedConsoleIOException(e);
		}		
	}

	@Override
	public void println() throws WrappedConsoleIOException {
		println(true);
	}

	@Override
	public void println(boolean log) throws WrappedConsoleIOException {
		try {
			consoleReader.println();
			if (log) {
				// A bare newline is logged as "\n" so the log keeps the line break.
				actionsLogger.debug("\n");
			}
		} catch (IOException e) {
			throw new WrappedConsoleIOException(e);
		}
	}

	@Override
	public void addTriggeredAction(char key, ActionListener listener) {
		consoleReader.addTriggeredAction(key, listener);
	}

	@Override
	public void setPrompt(String prompt) {
		consoleReader.setPrompt(prompt);
	}

	@Override
	public History getHistory() {
		return consoleReader.getHistory();
	}

	@Override
	public void setHistoryEnabled(boolean historyEnabled) {
		consoleReader.setHistoryEnabled(historyEnabled);
	}

}
