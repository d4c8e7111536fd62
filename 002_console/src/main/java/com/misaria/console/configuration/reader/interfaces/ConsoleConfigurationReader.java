/*
 * Declares one operation that builds a ConsoleConfiguration or fails with
 * ConfigurationReaderException. Implementations decide where the values come from.
 */
package com.misaria.console.configuration.reader.interfaces;

import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.configuration.reader.exception.ConfigurationReaderException;

public interface ConsoleConfigurationReader {

    ConsoleConfiguration read() throws ConfigurationReaderException;

}
