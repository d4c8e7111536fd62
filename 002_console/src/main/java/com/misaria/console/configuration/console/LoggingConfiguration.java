/*
 * Wraps a single File that points at the logging configuration, set once and printed by toString.
 */
package com.misaria.console.configuration.console;

import java.io.File;

public class LoggingConfiguration {

    private final File configuration;

    public LoggingConfiguration(File configuration) {
        this.configuration = configuration;
    }

    public File getConfiguration() {
        return configuration;
    }

    @Override
    public String toString() {
        return "LoggingConfiguration{" +
                "configuration=" + configuration +
                '}';
    }
}
