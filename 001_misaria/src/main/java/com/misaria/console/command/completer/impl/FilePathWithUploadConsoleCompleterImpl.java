package com.misaria.console.command.completer.impl;

import com.misaria.console.command.completer.ConsoleCompleter;
import com.misaria.console.command.completer.result.CompletionResult;
import com.misaria.console.util.FileLocationUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FilePathWithUploadConsoleCompleterImpl extends FilePathConsoleCompleterImpl implements ConsoleCompleter {

    @Override
    public CompletionResult complete(String typedPath) {
        //lets use the default implementation when the path contains /
        if (typedPath.contains("/")) {
            return super.complete(typedPath);
        }
        // Only names without "/" reach here, so the typed text is always looked up inside the
        // upload directory.
        File typedFile = new File(FileLocationUtil.UPLOAD_DIRECTORY + "/" + typedPath);
        if(typedFile.getName().equals("..")) {
            // A bare ".." gets "/" as its completion instead of a listing.
            return new CompletionResult("/", typedPath.length(), false);
        }
        File dir;
        if (typedPath.isEmpty() || typedPath.endsWith("/")) {
            dir = typedFile;
        }
        else {
            if(typedFile.getName().equals("..")) {
                return new CompletionResult("/", typedPath.length(), false);
            }
            dir = typedFile.getParentFile();
        }
        
        // A missing parent or an unreadable directory yields null, which gives an empty result.
        File[] files = dir!=null ? dir.listFiles() : null;
        if (files == null) {
        	 return new CompletionResult();
        }
        List<File> fileCandidates = new ArrayList<>();
        
        for (File file : files) {
        	try{
	            // Only regular files whose canonical path starts with the typed path match. Files
	            // whose canonical path cannot be resolved are skipped.
	            if (file.isFile() && file.getCanonicalPath().startsWith(typedFile.getCanonicalPath())) {
	                fileCandidates.add(file);
	            }
        	}catch(IOException ignore){}
        }
        if(fileCandidates.isEmpty()) {
        	return new CompletionResult();
        }
        if(fileCandidates.size() == 1) {
        	File candidate = fileCandidates.get(0);
        	return new CompletionResult(candidate.getName(), 0, true);
        }
        List<CharSequence> candidates = new ArrayList<>();
        
        
        for (File candidate : fileCandidates) {
        	candidates.add(candidate.getName());
        }
        return new CompletionResult(candidates, 0);
    }
}
