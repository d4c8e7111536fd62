/*
 * Completes file system paths typed at the console. complete turns the typed text into a real
 * path, using home for a leading "~" and the working directory for relative input. It then picks
 * the directory to list and the name prefix to match, and filters that directory's entries.
 * Matches are offered from just after the last "/", so only the final name is replaced;
 * directories get a trailing "/" and are marked as partial completions.
 */
package com.misaria.console.terminal.completer.impl;

import com.misaria.console.terminal.completer.ConsoleCompleter;
import com.misaria.console.terminal.completer.result.CompletionResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jline.internal.Configuration;

public class FilePathConsoleCompleterImpl implements ConsoleCompleter {

    @Override
    public CompletionResult complete(String typedPath) {
        final String translatedPath;
        // substring(1) keeps the slash, so "~/docs" becomes the home path followed by "/docs".
        if (typedPath.startsWith("~/")) {
            translatedPath = getUserHome().getPath() + typedPath.substring(1);
        }
        else if (typedPath.equals("~")) {
            translatedPath = getUserHome().getPath();
        }
        else if (!typedPath.startsWith("/")) {
            final File cwd = getCurrentWorkingDirectory();
            if (cwd == null) {
                return new CompletionResult();
            }
            // Relative input is joined to the working directory with the platform separator.
            translatedPath = cwd.getPath() + File.separator + typedPath;
        }
        else {
            translatedPath = typedPath;
        }
        // Input is written with "/", which is turned into the platform separator before the File
        // is built.
        File typedFile = new File(translatedPath.replace("/", File.separator));
        final File dir;
        // With nothing typed after the last slash, the typed path is the directory to list;
        // otherwise its last part is a partial name and the parent directory is listed.
        if (typedPath.isEmpty() || typedPath.endsWith("/")) {
            dir = typedFile;
        }
        else {
            // ".." and "~" are answered with "/" as a partial completion, so the path can continue.
            if (typedFile.getName().equals("..") || typedPath.equals("~")) {
                return new CompletionResult("/", typedPath.length(), false);
            }
            dir = typedFile.getParentFile();
        }
        final File[] files = dir != null ? dir.listFiles() : null;
        // listFiles gives null for a missing directory, a non-directory or an I/O error, and
        // completion then offers nothing.
        if (files == null) {
            return new CompletionResult();
        }
        final List<File> fileCandidates = new ArrayList<>();
        for (File file: files) {
            try {
                // Canonical parent paths resolve "." and ".." segments before the prefix test, while
                // the entry's own name is kept so links are offered too; an entry whose canonical
                // path cannot be resolved is skipped.
                final String typedPrefix = dir == typedFile
                        ? typedFile.getCanonicalPath() : pathWithCanonicalParent(typedFile);
                if (pathWithCanonicalParent(file).startsWith(typedPrefix)) {
                    fileCandidates.add(file);
                }
            }
            catch (IOException e) {
                // ignoring.
            }
        }
        // Candidates replace the text after the last slash; "src/ma" gives position 4, and input
        // without a slash gives 0.
        final int cursorPosition = typedPath.lastIndexOf('/') + 1;
        if (fileCandidates.isEmpty()) {
            return new CompletionResult();
        }
        else if (fileCandidates.size() == 1) {
            final File candidate = fileCandidates.get(0);
            // A single directory gets "/" appended and is marked partial so the path can be
            // continued; a single file is a full completion.
            if (candidate.isDirectory()) {
                return new CompletionResult(candidate.getName() + "/", cursorPosition, false);
            }
            else {
                return new CompletionResult(candidate.getName(), cursorPosition, true);
            }
        }
        else {
            final List<CharSequence> candidates = new ArrayList<>();
            for (File candidate: fileCandidates) {
                if (candidate.isDirectory()) {
                    candidates.add(candidate.getName() + "/");
                }
                else {
                    candidates.add(candidate.getName());
                }
            }
            return new CompletionResult(candidates, cursorPosition);
        }
    }

    private File getUserHome() {
        return Configuration.getUserHome();
    }

    /**
     * Canonicalises only the parent and keeps the last name as written; with no parent, or a "."
     * name, the whole path is canonicalised.
     */
    private static String pathWithCanonicalParent(File file) throws IOException {
        final File parent = file.getParentFile();
        if (parent == null || file.getName().equals(".")) {
            return file.getCanonicalPath();
        }
        return new File(parent.getCanonicalFile(), file.getName()).getPath();
    }

    private File getCurrentWorkingDirectory() {
        return new File(System.getProperty("user.dir")).getAbsoluteFile();
    }
}
