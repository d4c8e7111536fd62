/*
 * Builds a configuration for non-interactive use from JVM system properties. It starts from the
 * defaults and requires a log level, a transmission port and two timeouts from the control.*
 * properties. It then forces serialization disabled and interactive mode off. Any missing or
 * malformed property aborts the read with ConfigurationReaderException, and the log level is
 * checked first.
 */
package com.misaria.console.configuration.reader.impl;

import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.configuration.reader.ConfigurationReader;
import com.misaria.console.configuration.reader.exception.ConfigurationReaderException;
import com.misaria.console.internal.model.log.LogLevel;

public class ControlConfigurationReaderImpl extends DefaultConfigurationReaderImpl implements ConfigurationReader {

    @Override
    public ConsoleConfiguration read() throws ConfigurationReaderException {
        ConsoleConfiguration configuration = super.read();

        LogLevel logLevel;
        try {
            // An unset property makes getProperty return null, so toUpperCase throws
            // NullPointerException and the message ends in "null". Matching ignores case, so
            // "info" selects INFO.
            logLevel = LogLevel.valueOf(System.getProperty("control.log_level").toUpperCase());
        } catch (IllegalArgumentException | NullPointerException e) {
            throw new ConfigurationReaderException("Cannot find log level with name: " + System.getProperty("control.log_level"));
        }
        configuration.setLogLevel(logLevel);

        try {
            // Integer.parseInt(null) throws NumberFormatException, so an unset property gets the
            // same message as a non-numeric one, and likewise for both timeouts.
            configuration.getNodesConfiguration().setTransmissionPort(Integer.parseInt(System.getProperty("control.port")));
        } catch (NumberFormatException e) {
            throw new ConfigurationReaderException("Error reading port. Port must be a number.");
        }

        try {
            configuration.getNodesConfiguration().setConnectionTimeout(Integer.parseInt(System.getProperty("control.connectionTimeout")));
        } catch (NumberFormatException e) {
            throw new ConfigurationReaderException("Error reading connectionTimeout. ConnectionTimeout must be number.");
        }

        try {
            configuration.getNodesConfiguration().setReadTimeout(Integer.parseInt(System.getProperty("control.readTimeout")));
        } catch (NumberFormatException e) {
            throw new ConfigurationReaderException("Error reading readTimeout. ReadTimeout must be number.");
        }

        configuration.setDisableSerialization(true);
        configuration.setInteractiveMode(false);

        return configuration;
    }
}
