/*
 * Runs an external command, given as an argument list, as a child process and relays its output to
 * the console. Two threads copy the process's standard output and standard error line by line to
 * the matching console streams while the calling thread waits for the exit status. The readers are
 * joined before the result is built, so their output is printed first; a nonzero status becomes an
 * error result carrying that status, and zero becomes a success.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.TranslationBundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import jline.console.UserInterruptException;

public class OscommandCommandExecutorImpl extends BaseCommandExecutorImpl{
	
	/**
	 * Program name followed by its arguments, handed unchanged to ProcessBuilder, so no shell
	 * parses it.
	 */
	private final List<String> command;

	public OscommandCommandExecutorImpl( ComponentContainer componentContainer, List<String> command ) {
		super( componentContainer );
		
		this.command = command;
	}

	@Override
	public CommandResult execute() {
		ProcessBuilder processBuilder = new ProcessBuilder( command );
		
		Process process;
		
		try {
			// A launch failure, such as a missing executable, ends the command before any reader
			// thread is created.
			process = processBuilder.start();
		} catch( IOException e ) {
			actionsLogger.error( e );
			return CommandResult.executedWithError( "oscommand.error.executing_command", e.getMessage() );
		}

		// Each pipe is drained on its own thread so the child cannot stall on a full output buffer
		// while the other stream goes unread.
		Thread stdOutReader = new Thread( () -> {
			InputStream stdOutInputStream = process.getInputStream();
			InputStreamReader stdOutInputStreamReader = new InputStreamReader( stdOutInputStream );
			BufferedReader reader = new BufferedReader( stdOutInputStreamReader );

			String line;
			try {
				while( (line = reader.readLine()) != null ) {
					printStream.stdOutPrintln( line );
				}
			} catch( IOException e ) {
				actionsLogger.error( e );
				printStream.stdErrPrintln( "oscommand.error.reading_process_std_out", e.getMessage() );
			}
		} );
		
		Thread stdErrReader = new Thread( () -> {
			InputStream stdErrInputStream = process.getErrorStream();
			InputStreamReader stdErrInputStreamReader = new InputStreamReader( stdErrInputStream );
			BufferedReader reader = new BufferedReader( stdErrInputStreamReader );

			String line;
			try {
				while( (line = reader.readLine()) != null ) {
					printStream.stdErrPrintln( line );
				}
			} catch( IOException e ) {
				actionsLogger.error( e );
				printStream.stdErrPrintln( TranslationBundle.getInstance().translate( "oscommand.error.reading_process_std_err", e.getMessage() ) );
			}
		} );
		
		stdOutReader.start();
		stdErrReader.start();
		
		int result;
		
		try {
			result = process.waitFor();
		} catch( InterruptedException e ) {
			actionsLogger.error( e );
			// Kills the child and restores the interrupt flag so the caller still sees the
			// interruption.
			process.destroyForcibly();
			Thread.currentThread().interrupt();
			return CommandResult.executedWithError( "oscommand.error.script_interrupted", e.getMessage() );
		}
		
		stdOutReader.interrupt();
		stdErrReader.interrupt();
		
		try {
			// Waits for both readers to finish, so lines the child wrote are printed before the
			// result is returned.
			stdOutReader.join();
			stdErrReader.join();
		} catch( InterruptedException | UserInterruptException e ) {
			actionsLogger.error( e );
			return CommandResult.executedWithError( "oscommand.error.script_interrupted", e.getMessage() );
		}
		
		if( result != 0 ) {
			// The exit status is used both as the result code and as the message argument; for
			// example, exit 3 gives code 3 with 3 in the text.
			return CommandResult.executedWithError( result, "oscommand.error.done", result );
		}
		
		return CommandResult.executedCorrectly( "oscommand.info.done" );
	}

}
