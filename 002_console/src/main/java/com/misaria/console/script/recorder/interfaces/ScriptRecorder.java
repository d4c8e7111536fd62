package com.misaria.console.script.recorder.interfaces;

import java.io.IOException;
import java.util.List;

/**
 * Interface used as provider for getting and recording commands
 *
 */
public interface ScriptRecorder {

    /**
     * Records command
     * @param command to record
     * @throws IOException if there was problem with recording command
     */
    void recordCommand(String command) throws IOException;

    /**
     * Returns all already recorded commands
     * @return list of already recorded commands
     * @throws IOException if there was problem with getting recorded command
     */
    List<String> getAlreadyRecordedCommands() throws IOException;

    /**
     * Returns current recording path
     * @return current recording path
     */
    public String getRecordingPath();
}
