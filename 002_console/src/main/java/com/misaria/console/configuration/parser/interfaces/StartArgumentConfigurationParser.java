/*
 * Contract for reading a StartArgument as a string, integer or boolean. In the shown
 * implementation an absent optional argument gives null, while a required one or a bad value
 * throws ConfigurationValueParserException.
 */
package com.misaria.console.configuration.parser.interfaces;

import com.misaria.console.configuration.keys.StartArgument;
import com.misaria.console.configuration.parser.exception.ConfigurationValueParserException;

public interface StartArgumentConfigurationParser {

    String getString(StartArgument param, boolean required) throws ConfigurationValueParserException;

    Integer getInteger(StartArgument param, boolean required) throws ConfigurationValueParserException;

    Boolean getBoolean(StartArgument param, boolean required) throws ConfigurationValueParserException;

}
