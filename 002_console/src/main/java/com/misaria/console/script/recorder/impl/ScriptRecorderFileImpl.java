package com.misaria.console.script.recorder.impl;

import com.misaria.console.script.recorder.interfaces.ScriptRecorder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * File implementation of script recorder
 *
 * <p>
 *     File implementation uses file for saving commands in script file and reading them
 *     There are automatically added two commands at the beginning in order to turn off interactive mode and
 *     turn echo on to force console to echo current command.
 * </p>
 *
 */
public class ScriptRecorderFileImpl implements ScriptRecorder {

    /** Script file used for recording commands */
    private final File scriptFile;

    /**
     * File implementation of script recorder
     * @param scriptPath path to script
     * @throws IOException if there was problem with opening script file
     */
    public ScriptRecorderFileImpl(String scriptPath) throws IOException {
        scriptFile = new File(scriptPath);

        // Opening a FileOutputStream without append cuts an existing file to zero length. A
        // missing file is not created here; the first recordCommand creates it.
        if (scriptFile.exists()) {
            // Before using this file we need to remove all content from this file
            FileOutputStream fileOutputStream = new FileOutputStream(scriptFile);
            // Nothing is written; the stream is opened only for the truncation.
            fileOutputStream.close();
        }

        // At the beginning of recording actions we need also place command that turns off interactive mode if needed
        recordCommand("interactive off");

        // Also at the beginning we need to turn echo on so that commands are shown in script output
        recordCommand("echo on");
    }

    /**
     * Appends to script file command
     * @param command to append
     * @throws IOException if there was problem with file
     */
    @Override
    public void recordCommand(String command) throws IOException {
        // The file is opened in append mode and closed on every call, so each command is on disk
        // when the call returns and no handle is held between calls.
        FileWriter fileWriter = new FileWriter(scriptFile, true);
        try {
            fileWriter.append(command);
            // Each command ends its own line, so getAlreadyRecordedCommands reads one entry per
            // command. A command that contains a newline comes back as several entries.
            fileWriter.append("\n");
        } finally {
            try {
                // close sits in a nested finally so that it still runs if flush throws.
                fileWriter.flush();
            } finally {
                fileWriter.close();
            }
        }
    }

    /**
     * Returns all already recorded commands to script
     * @return list of recorded commands
     * @throws IOException if there was problem with file
     */
    @Override
    public List<String> getAlreadyRecordedCommands() throws IOException {
        // The result always starts with "interactive off" and "echo on", written by the
        // constructor.
        FileReader fileReader = new FileReader(scriptFile);
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        List<String> recordedCommands = new LinkedList<>();

        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                recordedCommands.add(line);
            }
        } finally {
            try {
                bufferedReader.close();
            } finally {
                fileReader.close();
            }
        }

        return recordedCommands;
    }

    /**
     * Returns absolute path to recording file
     * @return absolute path to recording file
     */
    @Override
    public String getRecordingPath() {
        return scriptFile.getAbsolutePath();
    }
}
