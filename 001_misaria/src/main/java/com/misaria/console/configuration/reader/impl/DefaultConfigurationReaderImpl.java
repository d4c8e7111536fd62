/*
 * Returns a new ConsoleConfiguration holding only defaults on every call, which the other readers
 * obtain through super.read() and then overwrite.
 */
package com.misaria.console.configuration.reader.impl;

import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.configuration.reader.ConfigurationReader;
import com.misaria.console.configuration.reader.exception.ConfigurationReaderException;

public class DefaultConfigurationReaderImpl implements ConfigurationReader {

    @Override
    public ConsoleConfiguration read() throws ConfigurationReaderException {
        return new ConsoleConfiguration();
    }
}
