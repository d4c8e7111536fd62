/*
 * Completes file system paths: FileUtil resolves the typed text against a working directory, and
 * the directory to list is chosen, the typed path itself when empty or ending in '/', else its
 * parent. Entries are filtered by the typed name prefix and, for regular files, by extension.
 * Candidates are bare entry names with '/' added to directories. The cursor goes right after the
 * last '/' in the typed text, so only the final segment is replaced.
 */
package com.misaria.console.terminal.completer.console.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.terminal.completer.console.interfaces.ConsoleCompleter;
import com.misaria.console.terminal.completer.console.result.CompletionResult;
import com.misaria.console.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uzupełnia ścieżkę do pliku.
 */
public class FilePathConsoleCompleterImpl implements ConsoleCompleter {

    private final String extension;
    private File workingDirectory;

    protected final ComponentContainer componentContainer;

    public FilePathConsoleCompleterImpl(ComponentContainer componentContainer) {
        this(componentContainer, null, null);
    }

    public FilePathConsoleCompleterImpl(ComponentContainer componentContainer, String extension) {
        this(componentContainer, extension, null);
    }

    public FilePathConsoleCompleterImpl(ComponentContainer componentContainer, File workingDirectory) {
        this(componentContainer, null, workingDirectory);
    }

    public FilePathConsoleCompleterImpl(ComponentContainer componentContainer, String extension, File workingDirectory) {
        this.componentContainer = componentContainer;
        // An empty extension is matched by every file name in endsWith, so null means no extension
        // filter.
        this.extension = extension != null ? extension : "";
        this.workingDirectory = workingDirectory != null ? workingDirectory : FileUtil.getCurrentWorkingDirectory();
    }

    @Override
    public CompletionResult complete(String typedPath) {
        String filePath = FileUtil.getFilePathFromTypedPath(typedPath, workingDirectory);
        // A null path from FileUtil means the typed text can't be resolved, so nothing is offered.
        if( filePath == null ){
            return new CompletionResult();
        }

        File typedFile = new File(filePath);

        File dir;
        // Empty text or a trailing '/' asks for the directory's contents, so the typed file itself
        // is listed.
        if (typedPath.isEmpty() || typedPath.endsWith("/")) {
            dir = typedFile;
        } else {
            if (typedFile.getName().equals("..") || typedPath.equals("~")) {
                // ".." and "~" are already complete names. Only the separator is offered, appended
                // at the end of the typed text.
                return new CompletionResult("/", typedPath.length(), false);
            }
            dir = typedFile.getParentFile();
        }
        // listFiles gives null when the path is not a listable directory, which ends in an empty
        // result.
        File files[] = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return new CompletionResult();
        }

        // Pobranie zestawu znalezionych plików
        List<File> fileCandidates = new ArrayList<>();
        for (File file : files) {
            // getCanonicalFile may throw IOException; that entry is then skipped and yields no
            // candidate.
            try{
                // Directories pass regardless of extension. The prefix test, on paths built from the
                // canonical directory and the entry names, keeps only entries starting with the
                // typed name, e.g. "/home/u/do" keeps "/home/u/docs".
                File canonicalDir = dir.getCanonicalFile();
                String typedCanonicalPath = typedFile == dir ? canonicalDir.getPath() : new File(canonicalDir, typedFile.getName()).getPath();
                if ((file.isFile() && !file.getName().endsWith(extension)) || !new File(canonicalDir, file.getName()).getPath().startsWith(typedCanonicalPath)) {
                    continue;
                }
                fileCandidates.add(file);
            } catch(IOException e){
                // ignrujemy niemozliwych do zcytania plik
            }
        }

        // E.g. "src/ma" gives 4, so candidate "main/" replaces "ma"; with no '/' it gives 0.
        int cursorPosition = typedPath.lastIndexOf('/') + 1;
        // nie znaleziono żadnego pasującego
        if (fileCandidates.isEmpty()) {
            return new CompletionResult();
            // całkowite dopasowanie do danego pliku
        } else if (fileCandidates.size() == 1) {
            File candidate = fileCandidates.get(0);
            if (candidate.isDirectory()) {
                // A single directory is not a full completion, so the user can continue typing
                // into it.
                return new CompletionResult(candidate.getName() + "/", cursorPosition, false);
            } else {
                return new CompletionResult(candidate.getName(), cursorPosition, true);
            }

            // wyniki zawierajace podane częściowe dopasowanie
        } else {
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
