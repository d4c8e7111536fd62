/*
 * Completes paths typed as "repository:path", or as a plain path in the default repository,
 * listing only entries of local repositories on disk. The typed text is split into a repository
 * name and a relative path, the repository root comes from FileUtil, and the folder listed is
 * either the typed path itself or its parent. Directories and .zip files whose canonical path
 * begins with the typed path become candidates. The cursor position points at the start of the
 * last path segment within the full typed text.
 */
package com.misaria.console.terminal.completer.console.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.configuration.console.RepositoryConfiguration;
import com.misaria.console.configuration.console.RepositoryDefinitionConfiguration;
import com.misaria.console.repository.types.RepositoryType;
import com.misaria.console.terminal.completer.console.interfaces.ConsoleCompleter;
import com.misaria.console.terminal.completer.console.result.CompletionResult;
import com.misaria.console.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RepositoryPathConsoleCompleterImpl implements ConsoleCompleter {
    private final ComponentContainer componentContainer;
    private final RepositoryConfiguration repositoryConfiguration;

    public RepositoryPathConsoleCompleterImpl(ComponentContainer componentContainer) {
        this.componentContainer = componentContainer;
        ConsoleConfiguration consoleConfiguration = componentContainer.getBean(ConsoleConfiguration.class);
        this.repositoryConfiguration = consoleConfiguration.getRepositoryConfiguration();
    }

    @Override
    public CompletionResult complete(String typedPath) {
        String repositoryName;
        int repositoryNameOffset;
        String path;
        // "libs:a/b" gives name "libs", offset 5 and path "a/b"; a ':' at position 0, or none at
        // all, falls through to the default repository with the whole text as the path.
        int index = typedPath.indexOf(":");
        if (index > 0) {
            repositoryName = typedPath.substring(0, index);
            repositoryNameOffset = repositoryName.length() + 1;
            path = typedPath.substring(index + 1);
        } else { // use default repository
            repositoryName = repositoryConfiguration.getDefaultRepository();
            repositoryNameOffset = 0;
            path = typedPath;
        }

        RepositoryDefinitionConfiguration repository = repositoryConfiguration.getRepositoryDefinitionConfigurationMap().get(repositoryName);
        if (repository == null) { // didn't find repository
            return new CompletionResult();
        }

        if (!repository.getType().equals(RepositoryType.LOCAL)) { // only local repositories are handled
            return new CompletionResult();
        }

        String localRepositoryPath;
        try {
            localRepositoryPath = FileUtil.getLocalRepositoryPath(componentContainer, repository);
        } catch (IOException e) {
            return new CompletionResult();
        }
        // Each '/' the user typed is mapped to the platform separator before the path is joined to
        // the repository root.
        File typedFile = new File(localRepositoryPath + File.separator + path.replace("/", File.separator));

        // if it's a directory, list files; else get parent files
        File dir;
        // An empty path or one ending in '/' lists the typed folder itself; otherwise the last
        // segment is a partial name and its parent folder is listed.
        if (path.isEmpty() || path.endsWith("/")) {
            dir = typedFile;
        } else {
            // A complete ".." segment gets only a "/" appended at the end of the typed text rather
            // than a listing.
            if (typedFile.getName().equals("..")) { // complete ".." with a slash
                return new CompletionResult("/", repositoryNameOffset + path.length(), false);
            }

            dir = typedFile.getParentFile();
        }

        // listFiles returns null when the folder does not exist or cannot be read, and that also
        // ends in an empty result.
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return new CompletionResult();
        }

        List<File> fileCandidates = new ArrayList<>();
        for (File file : files) {
            try {
                // Anything that is not a regular file, such as a directory, is kept, while regular
                // files are kept only when named *.zip.
                if (!file.isFile() || file.getName().endsWith(".zip")) {
                    // Prefix test on canonical paths: for typed "a/fi" the child "a/file.zip"
                    // matches; when the typed path names the folder itself, every kept child
                    // matches. Entries whose canonical path fails to resolve are skipped.
                    if (file.getCanonicalPath().startsWith(typedFile.getCanonicalPath())) {
                        fileCandidates.add(file);
                    }
                }
            } catch (IOException ignore) {}
        }

        // For "libs:a/fi" this is 5 + 1 + 1 = 7, the index where "fi" starts, so the candidate
        // replaces only the last segment; with no '/' it is the offset alone.
        int cursorPosition = repositoryNameOffset + path.lastIndexOf('/') + 1;
        if (fileCandidates.isEmpty()) {
            return new CompletionResult();
        } else if (fileCandidates.size() == 1) {
            File candidate = fileCandidates.get(0);
            // A single directory gets a trailing '/' and fullCompletion false; a single file is
            // marked full.
            if (candidate.isDirectory()) {
                return new CompletionResult(candidate.getName() + "/", cursorPosition, false);
            } else {
                return new CompletionResult(candidate.getName(), cursorPosition, true);
            }
        } else {
            // Several matches keep the listing order, with directories suffixed by '/'.
            List<CharSequence> candidates = new ArrayList<>();
            for (File candidate : fileCandidates) {
                if (candidate.isDirectory()) {
                    candidates.add(candidate.getName() + "/");
                } else {
                    candidates.add(candidate.getName());
                }
            }
            return new CompletionResult(candidates, cursorPosition);
        }
    }
}
