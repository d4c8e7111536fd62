/*
 * Completes a command line of positional arguments, with one child completer per position.
 * complete splits the buffer into whitespace-separated tokens; a token that opens with a double
 * quote runs to its closing quote and may contain spaces. Each token before the last must get
 * candidates from the completer at its index. The last token is then completed by the completer at
 * its own index. That completer's cursor position is relative to the token, so it is shifted by
 * the token's start offset in the buffer.
 */
package com.misaria.console.command.completer.impl;

import com.misaria.console.command.completer.ConsoleCompleter;
import com.misaria.console.command.completer.result.CompletionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ArgumentsConsoleCompleterImpl implements ConsoleCompleter {
	/**
	 * The completer at index n handles the nth argument, so a line with more arguments than
	 * completers gets no completion.
	 */
	private List<ConsoleCompleter> completers;

	public ArgumentsConsoleCompleterImpl(List<ConsoleCompleter> completers) {
		this.completers = completers;
	}
	
	public ArgumentsConsoleCompleterImpl(ConsoleCompleter... completers) {
		this(Arrays.asList(completers));
	}

	public List<ConsoleCompleter> getCompleters() {
		return completers;
	}
	
	@Override
	public CompletionResult complete(String buffer) {
		
		// Each descriptor records where the token's text starts in the buffer, whether it was
		// quoted, and the text without its quotes.
		List<ArgumentDescriptor> arguments = new ArrayList<>();
		
		// split arguments
		int tokenStart = 0;
		
		// skip white space symbols 
		while (tokenStart < buffer.length() && Character.isWhitespace(buffer.charAt(tokenStart))) { 
			tokenStart++;
		}
		
		if (tokenStart < buffer.length()) {
			int i = tokenStart;
			boolean qouteOpened = false;
			boolean qouteClosed = false;
			if (buffer.charAt(i) == '"') {
				qouteOpened = true;
				i++;
			}
			while (i < buffer.length()) {
				// A quote preceded by a backslash counts as part of the token, not as a delimiter.
				if (buffer.charAt(i) == '"' && buffer.charAt(i - 1) != '\\') {
					if (!qouteOpened) {
						qouteOpened = true;
					} else {
						qouteClosed = true;
					}
				} else if (Character.isWhitespace(buffer.charAt(i))) {
					if (!qouteOpened || qouteClosed) {
						if (qouteOpened) {
							// For a closed quoted token, tokenStart + 1 and i - 1 drop both
							// quotes. For example, "a b" starting at 0 and followed by a space at
							// 5 yields a b from offset 1.
							arguments.add(new ArgumentDescriptor(tokenStart + 1, true, buffer.substring(tokenStart + 1, i - 1)));
						} else {
							arguments.add(new ArgumentDescriptor(tokenStart, false, buffer.substring(tokenStart, i)));
						}
						qouteOpened = false;
						qouteClosed = false;
						
						// skip white space symbols
						while (i < buffer.length() && Character.isWhitespace(buffer.charAt(i))) { 
							i++;
						}
						tokenStart = i;
						continue;
					}
				} else if (qouteClosed) {
					return new CompletionResult();
				}
				i++;
			}
			// The trailing token is the one being typed. A fully closed quoted token is followed
			// by an empty argument, so completion moves on to the next position.
			if (tokenStart < buffer.length()) {
				if (qouteOpened) {
					if (qouteClosed) {
						arguments.add(new ArgumentDescriptor(tokenStart + 1, true, buffer.substring(tokenStart + 1, buffer.length() - 1)));
						arguments.add(new ArgumentDescriptor(buffer.length(), false, ""));
					} else {
						if (tokenStart != buffer.length() - 1) {
							arguments.add(new ArgumentDescriptor(tokenStart + 1, true, buffer.substring(tokenStart + 1)));
						} else {
							arguments.add(new ArgumentDescriptor(tokenStart + 1, true, ""));
						}
					}
				} else {
					arguments.add(new ArgumentDescriptor(tokenStart, false, buffer.substring(tokenStart)));					
				}
			} else {
				// The buffer ended in whitespace, so a new empty argument starts at the end.
				arguments.add(new ArgumentDescriptor(buffer.length(), false, ""));
			}
		} else {
			arguments.add(new ArgumentDescriptor(buffer.length(), false, ""));
		}
		
		int lastLevel = arguments.size() - 1;
		
		// validate previous arguments
		int currentLevel = 0;
		// Each argument before the last is checked against its completer, and any that yields no
		// candidates stops completion.
		while (currentLevel < completers.size() && currentLevel < lastLevel) {
			ConsoleCompleter completer = completers.get(currentLevel);
			ArgumentDescriptor currentArgument = arguments.get(currentLevel); 
			List<CharSequence> candidates = new LinkedList<>();
			if (completer.complete(currentArgument.getData()).getCandidates().isEmpty()) {
				return new CompletionResult();
			}
			currentLevel++;
		}
		
		// There are more arguments than completers, so nothing is left to complete with.
		if (currentLevel >= completers.size()) {
			return new CompletionResult();
		}
		
		ConsoleCompleter completer = completers.get(currentLevel);
		ArgumentDescriptor currentArgument = arguments.get(currentLevel); 
		
		CompletionResult completionResult = completer.complete(currentArgument.getData());
		
		if (completionResult.getCandidates().isEmpty()) {
			return new CompletionResult();
		} 
		
		// single candidate
		if (completionResult.getCandidates().size() == 1) {
			if (currentArgument.isQuouted() && completionResult.isFullCompletion()) {
				// A single full completion of a quoted argument gets its closing quote appended.
				return new CompletionResult(completionResult.getCandidates().get(0) + "\"", currentArgument.getPos() + completionResult.getCursorPosition());
			} else {
				return new CompletionResult(completionResult.getCandidates().get(0), currentArgument.getPos() + completionResult.getCursorPosition(), completionResult.isFullCompletion());
			}
		} else {
			// multiple candidates
			return new CompletionResult(completionResult.getCandidates(), currentArgument.getPos() + completionResult.getCursorPosition());
		}
	}

	private class ArgumentDescriptor {
		private int pos;
		private boolean quouted;
		private String data;
		
		ArgumentDescriptor(int pos, boolean quouted, String data) {
			super();
			this.pos = pos;
			this.quouted = quouted;
			this.data = data;
		}

		int getPos() {
			return pos;
		}

		boolean isQuouted() {
			return quouted;
		}

		String getData() {
			return data;
		}
	}
}
