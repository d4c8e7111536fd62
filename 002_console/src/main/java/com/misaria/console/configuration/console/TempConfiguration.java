/*
 * Carries the directory that the console uses for temporary files, set once in the constructor and
 * read only.
 */
package com.misaria.console.configuration.console;

import java.io.File;

public class TempConfiguration {

    private final File directory;

    public TempConfiguration(File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }

    @Override
    public String toString() {
        return "TempConfiguration{" +
                "directory=" + directory +
                '}';
    }
}
