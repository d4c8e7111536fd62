/*
 * Declares one operation that produces the StartConfiguration or fails with
 * ConfigurationReaderException.
 */
package com.misaria.console.configuration.reader.interfaces;

import com.misaria.console.configuration.reader.exception.ConfigurationReaderException;
import com.misaria.console.configuration.start.StartConfiguration;

public interface StartConfigurationReader {

    StartConfiguration read() throws ConfigurationReaderException;

}
