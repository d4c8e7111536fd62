/*
 * Contract for reading a JVMParam as a string, integer or boolean. The shown implementation
 * returns null for an absent optional value and throws ConfigurationValueParserException
 * otherwise.
 */
package com.misaria.console.configuration.parser.interfaces;

import com.misaria.console.configuration.keys.JVMParam;
import com.misaria.console.configuration.parser.exception.ConfigurationValueParserException;

public interface JVMParamConfigurationParser {

    String getString(JVMParam param, boolean required) throws ConfigurationValueParserException;

    Integer getInteger(JVMParam param, boolean required) throws ConfigurationValueParserException;

    Boolean getBoolean(JVMParam param, boolean required) throws ConfigurationValueParserException;

}
