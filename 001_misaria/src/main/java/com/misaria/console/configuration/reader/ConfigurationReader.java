/*
 * Produces a complete ConsoleConfiguration, and reports any failure to build it as
 * ConfigurationReaderException.
 */
package com.misaria.console.configuration.reader;

import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.configuration.reader.exception.ConfigurationReaderException;

public interface ConfigurationReader {

    ConsoleConfiguration read() throws ConfigurationReaderException;

}
