package com.misaria.console.terminal.completer.impl;

import com.misaria.console.terminal.completer.ConsoleCompleter;
import com.misaria.console.terminal.completer.result.CompletionResult;
import com.misaria.console.util.FileLocationUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * For typed path without a slash it completes file names in {@link FileLocationUtil#UPLOAD_DIRECTORY} directory.
 *
 */
public class FilePathWithUploadConsoleCompleterImpl extends FilePathConsoleCompleterImpl implements ConsoleCompleter {

    /**
     * Prepares the candidates for completion if path does not contain a slash. Checks if the file candidates in
     * {@link FileLocationUtil#UPLOAD_DIRECTORY} directory starts with typed path.
     *
     * @param typedPath current typed path in console
     * @return {@link CompletionResult} with possible candidates inside
     */
    @Override
    public CompletionResult complete(String typedPath) {
        // A slash means an explicit path, which the parent completer handles. Only bare names are
        // looked up in the upload directory.
        if (typedPath.contains("/")) {
            return super.complete(typedPath);
        }
        File typedFile = new File(FileLocationUtil.UPLOAD_DIRECTORY + "/" + typedPath);
        // A bare ".." points above the upload directory. Suggesting "/" lets the user continue,
        // and the then slashed input goes to the parent completer.
        if (typedFile.getName().equals("..")) {
            return new CompletionResult("/", typedPath.length(), false);
        }
        File dir;
        if (typedPath.isEmpty() || typedPath.endsWith("/")) {
            dir = typedFile;
        } else {
            if (typedFile.getName().equals("..")) {
                return new CompletionResult("/", typedPath.length(), false);
            }
            dir = typedFile.getParentFile();
        }

        // listFiles returns null for a missing or unreadable directory, which gives an empty
        // result rather than an error.
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return new CompletionResult();
        }

        List<File> fileCandidates = new ArrayList<>();

        for(File file : files) {
            try {
                // Comparing canonical paths turns the typed name into a prefix, e.g. upload/app
                // matches upload/app.jar. Only regular files qualify, and one whose path cannot be
                // resolved is skipped.
                if(file.isFile() && file.getCanonicalPath().startsWith(typedFile.getCanonicalPath())) {
                    fileCandidates.add(file);
                }
            } catch (IOException ignored) {

            }
        }
        int cursorPosition = 0;
        if(fileCandidates.isEmpty()) {
            return new CompletionResult();
        } else if(fileCandidates.size() == 1) {
            File candidate = fileCandidates.get(0);
            // A single match is flagged as full completion.
            return new CompletionResult(candidate.getName(), cursorPosition, true);
        } else {
            List<CharSequence> candidates = new ArrayList<>();
            for(File candidate : fileCandidates) {
                candidates.add(candidate.getName());
            }
            return new CompletionResult(candidates, cursorPosition);
        }
    }
}
