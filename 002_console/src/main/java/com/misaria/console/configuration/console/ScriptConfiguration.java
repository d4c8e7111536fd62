/*
 * Carries the directory that the console uses for scripts, set once in the constructor and only
 * read after that.
 */
package com.misaria.console.configuration.console;

import java.io.File;

public class ScriptConfiguration {

    private final File directory;

    public ScriptConfiguration(File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }

    @Override
    public String toString() {
        return "ScriptConfiguration{" +
                "directory=" + directory +
                '}';
    }
}
