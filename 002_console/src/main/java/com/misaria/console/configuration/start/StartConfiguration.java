/*
 * Holds the control working directory and the control configuration file as a pair. Both are fixed
 * at construction and neither is checked here.
 */
package com.misaria.console.configuration.start;

import java.io.File;

public class StartConfiguration {

    private final File controlWorkingDirectory;
    private final File controlConfigurationFile;

    public StartConfiguration(File controlWorkingDirectory, File controlConfigurationFile) {
        this.controlWorkingDirectory = controlWorkingDirectory;
        this.controlConfigurationFile = controlConfigurationFile;
    }

    public File getControlWorkingDirectory() {
        return controlWorkingDirectory;
    }

    public File getControlConfigurationFile() {
        return controlConfigurationFile;
    }
}
