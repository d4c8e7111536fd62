/*
 * Contract for reading a YmlFile setting as a string, integer, boolean or set of section keys. The
 * trailing arguments fill the placeholder keys of its paths, and in the shown implementation an
 * absent optional value gives null.
 */
package com.misaria.console.configuration.parser.interfaces;

import com.misaria.console.configuration.keys.YmlFile;
import com.misaria.console.configuration.parser.exception.ConfigurationValueParserException;

import java.util.Set;

public interface YmlFileConfigurationParser {

    String getString(YmlFile param, boolean required, String... args) throws ConfigurationValueParserException;

    Integer getInteger(YmlFile param, boolean required, String... args) throws ConfigurationValueParserException;

    Boolean getBoolean(YmlFile param, boolean required, String... args) throws ConfigurationValueParserException;

    Set<String> getKeys(YmlFile param, boolean required, String... args) throws ConfigurationValueParserException;
}
