package com.misaria.console.command.completer.impl;

import com.misaria.console.command.completer.ConsoleCompleter;
import com.misaria.console.command.completer.result.CompletionResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jline.internal.Configuration;

/**
 * Completes file system paths. "~" expands to the user home, and other relative paths resolve
 * against user.dir.
 */
public class FilePathConsoleCompleterImpl implements ConsoleCompleter {

	@Override
	public CompletionResult complete(String typedPath) {
		// translate buffer into file path
		String translatedPath;
		if (typedPath.startsWith("~/")) {
			// substring(1) keeps the slash: ~/a becomes the home path plus /a.
			translatedPath = getUserHome().getPath() + typedPath.substring(1);
		} else if (typedPath.equals("~")) {
			translatedPath = getUserHome().getPath();
		} else if (!typedPath.startsWith("/")) {
			File cwd = getCurrentWorkingDirectory();
			if (cwd == null) {
				return new CompletionResult();
			}
			translatedPath = cwd.getPath() + File.separator + typedPath;
		} else {
			translatedPath = typedPath;
		}
		
		// Typed paths always use '/', which is converted to the platform separator.
		File typedFile = new File(translatedPath.replace("/", File.separator));

		File dir;

		// An empty path or a trailing slash lists that directory itself. Otherwise the parent is
		// listed and the last name acts as a prefix.
		if (typedPath.isEmpty() || typedPath.endsWith("/")) { // any file
			dir = typedFile;
		} else {
			// handle '..'
			if (typedFile.getName().equals("..") || typedPath.equals("~")) {
				// A trailing ".." or a bare "~" gets "/" appended so completion can continue into it.
				return new CompletionResult("/", typedPath.length(), false);
			}
			dir = typedFile.getParentFile();
		}

		File[] files = dir != null ? dir.listFiles() : null;
		if (files == null) {
			return new CompletionResult();
		}

		// keep files whose resolved path starts with the typed path
		List<File> fileCandidates = new ArrayList<>(); 
		for (File file : files) {
			try {
				// Matching compares paths by prefix, with only the parent directory resolved so
				// links are kept. Entries whose path cannot be resolved are skipped.
				if (resolvedPath(file).startsWith(dir == typedFile ? dir.getCanonicalPath() : resolvedPath(typedFile))) {
					fileCandidates.add(file);
				}
			} catch (IOException e) {
				continue;
			}
		}
		// cursor points to the position after the last '/'
		int cursorPosition = typedPath.lastIndexOf('/') + 1;

		if (fileCandidates.isEmpty()) {
			return new CompletionResult();
		} else if (fileCandidates.size() == 1) {
			File candidate = fileCandidates.get(0);
			if (candidate.isDirectory()) {
				// Directories get a trailing '/' and stay partial so completion can go on inside
				// them.
				return new CompletionResult(candidate.getName() + '/', cursorPosition, false);
			} else {
				return new CompletionResult(candidate.getName(), cursorPosition, true);
			}
		} else {
			List<CharSequence> candidates = new ArrayList<>();
			for (File candidate : fileCandidates) {
				if (candidate.isDirectory()) {
					candidates.add(candidate.getName() + '/');
				} else {
					candidates.add(candidate.getName());
				}
			}
			return new CompletionResult(candidates, cursorPosition);
		}
	}

	private File getUserHome() {
		return Configuration.getUserHome();
	}

	private String resolvedPath(File file) throws IOException {
		File parent = file.getParentFile();
		return parent == null ? file.getCanonicalPath() : new File(parent.getCanonicalFile(), file.getName()).getPath();
	}

	private File getCurrentWorkingDirectory() {
		return new File(System.getProperty("user.dir")).getAbsoluteFile();
	}

}
