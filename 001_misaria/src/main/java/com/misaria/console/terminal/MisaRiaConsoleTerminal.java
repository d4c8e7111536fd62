/*
 * Runs the interactive console session: a login prompt, then a read-run-print loop until input
 * ends or a command asks to shut down. run() fixes the order: log in first (the prompt needs the
 * logged-in user), then register Tab completion and the '?' action, run "refresh", and loop. Each
 * typed line goes to CommandRunner and the result's stdout and stderr are echoed. History is
 * flushed to its file after each command and before each exit. Any console I/O failure ends the
 * process with status 1.
 */
package com.misaria.console.terminal;

import com.misaria.console.command.completer.generator.CommandsCompleterGenerator;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.command.runner.CommandRunner;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.internal.model.impl.User;
import com.misaria.console.internal.repository.exception.AuthorizationException;
import com.misaria.console.internal.repository.impl.model.UserRepository;
import com.misaria.console.logger.console.actions.ActionsLogger;
import com.misaria.console.terminal.action.listener.impl.QuestionMarkHelperListenerImpl;
import com.misaria.console.terminal.wrapped.exception.WrappedConsoleIOException;
import com.misaria.console.terminal.wrapped.reader.WrappedConsoleReader;
import com.misaria.console.util.StringUtil;

import java.io.IOException;

import jline.console.history.PersistentHistory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MisaRiaConsoleTerminal {

	@Autowired
	private WrappedConsoleReader					consoleReader;
	@Autowired
	private ConsoleContext							consoleContext;
	@Autowired
	private UserRepository							userRepository;
	@Autowired
	private CommandsCompleterGenerator				commandsCompleterGenerator;
	@Autowired
	private QuestionMarkHelperListenerImpl			questionMarkHelperListener;
	@Autowired
	private CommandRunner							commandRunner;
	@Autowired
	private ActionsLogger							logger;
	
	public void run() {
		try {
			// Login must come first: setupPrompt reads the user from consoleContext, and
			// completion and '?' are not active while credentials are typed.
			logIn();
			consoleReader.addCompleter(commandsCompleterGenerator.generateAggregateCompleter());
			consoleReader.addTriggeredAction('?', questionMarkHelperListener);
			commandRunner.runInternallyCalledCommand("refresh");
			mainLoop();
			saveHistory();
		} catch (WrappedConsoleIOException e) {
			// Log the full stack trace, flush history so lines typed so far are kept, and exit
			// with status 1.
			logger.error(StringUtil.throwableToString(e));			
			System.err.println("Error running consoleReader.");
			saveHistory();
			System.exit(1);
		}
	}
	
	private void logIn() throws WrappedConsoleIOException {
		// The false flag keeps the login prompts out of the actions log.
		consoleReader.print("Your username: ", false);
		consoleReader.flush();
		String username = consoleReader.readLine();
		consoleReader.print("Your password: ", false);
		consoleReader.flush();
		// Masked read, so the password is not shown as it is typed.
		String password = consoleReader.readLine(new Character((char)0));
		consoleReader.println(false);
		consoleReader.flush();
		try {
			User authorizedUser = userRepository.authorize(username, password);
			consoleContext.setUser(authorizedUser);
		} catch (AuthorizationException e) {
			logger.error(e.getMessage());
			System.err.println(e.getMessage());
			saveHistory();
			System.exit(1);
		}
		logger.audit("New user session.");
	}
	
	private void mainLoop() throws WrappedConsoleIOException {
		while (true) {
			setupPrompt();
			String line = consoleReader.readLine();
			// readLine returns null at end of input (for example Ctrl-D), which ends the session
			// normally.
			if (line == null) {
				break;
			}
			line = line.trim();
			if (line.isEmpty()) {
				// Blank lines are skipped without running anything, and the prompt stays in place.
				continue;
			}
			removePrompt();
			CommandResult result = commandRunner.runTypedCommand(line);
			// Shutdown exits before any output is printed, so the shutdown command's own stdout
			// and stderr are not shown.
			if (result.isShutdown()) {
				break;
			}
			String stdOut = result.getStdOut().trim();
			if (!stdOut.isEmpty()) {
				consoleReader.println(stdOut, false);
			}
			String sdtErr = result.getStdErr().trim();
			if (!sdtErr.isEmpty()) {
				consoleReader.println(sdtErr, false);
			}
			consoleReader.flush();
			// Flushing after every command keeps the history file current even if the process
			// later exits abruptly.
			saveHistory();
		}
	}

	private void setupPrompt() {
		// For example, user "admin" at path "/net" in change mode gives the prompt "admin@/net# ",
		// and outside change mode "admin@/net> ".
		consoleReader.setPrompt(
			consoleContext.getUser().getUsername() + "@" + consoleContext.getContextPath() +
				(consoleContext.isChangeMode() ? "#" : ">") + " ");
		// History is on only while the prompt waits, so only lines typed at the prompt are
		// recorded.
		consoleReader.setHistoryEnabled(true);
	}

	private void removePrompt() {
		// While a command runs there is no prompt, and any line it reads is kept out of history.
		consoleReader.setPrompt(null);
		consoleReader.setHistoryEnabled(false);
	}
	
	private void saveHistory() {
		// Only a file-backed history can be flushed, and a write failure is reported without
		// stopping the session.
		if (consoleReader.getHistory() instanceof PersistentHistory) {
			try {
				((PersistentHistory) consoleReader.getHistory()).flush();
			} catch (IOException e) {
				logger.error(e.getMessage());
				System.out.println("Error saving history to file.");
			}
		}
	}
	
}
