/*
 * Reads typed configuration values from a name-to-value map of start arguments given at
 * construction, where one StartArgument can be known under several alternative names. Each public
 * getter calls getObject, which looks up every name in the map, rejects a value present under more
 * than one name and applies the required flag. The getter then converts the string it gets back.
 * Failures become ConfigurationValueParserException with translated messages under the
 * start-argument message keys.
 */
package com.misaria.console.configuration.parser.impl;

import com.misaria.console.configuration.keys.StartArgument;
import com.misaria.console.configuration.parser.exception.ConfigurationValueParserException;
import com.misaria.console.configuration.parser.interfaces.StartArgumentConfigurationParser;
import com.misaria.console.translation.TranslationBundle;

import java.util.Map;

public class StartArgumentConfigurationParserImpl implements StartArgumentConfigurationParser {

    /**
     * The constructor keeps this map as given, without copying it, and every lookup reads it
     * directly. A key mapped to null is treated the same as an absent key.
     */
    private Map<String, String> params;

    public StartArgumentConfigurationParserImpl(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String getString(StartArgument param, boolean required) throws ConfigurationValueParserException {
        NameWithValue result = getObject(param, required);
        if (result == null) {
            return null;
        }
        return result.getValue();
    }

    @Override
    public Integer getInteger(StartArgument param, boolean required) throws ConfigurationValueParserException {

        NameWithValue result = getObject(param, required);
        if (result == null) {
            return null;
        }
        try {
            // "8080" parses to 8080, while "80a" or an empty optional value raises
            // NumberFormatException, which is reported under the matched argument name.
            return Integer.parseInt(result.getValue());
        } catch (NumberFormatException e) {
            throw new ConfigurationValueParserException(TranslationBundle.getInstance().translate("configuration.value.parser.start.argument.error.input_not_integer", result.getName()));
        }
    }

    @Override
    public Boolean getBoolean(StartArgument param, boolean required) throws ConfigurationValueParserException {

        NameWithValue result = getObject(param, required);
        if (result == null) {
            return null;
        }
        // Anything other than "true" in any letter case, including "on" or "", yields false rather
        // than an error.
        return Boolean.parseBoolean(result.getValue());
    }

    private NameWithValue getObject(StartArgument param, boolean required) throws ConfigurationValueParserException {
        String paramValue = null;
        String paramName = null;
        String notFoundName = null;
        // The loop scans all names after a match so that the same setting given under two aliases
        // fails instead of one silently winning.
        for (String name : param.getNames()) {
            String value = params.get(name);
            if (value != null) {
                if (paramValue != null) {
                    throw new ConfigurationValueParserException(
                            TranslationBundle.getInstance().translate("configuration.value.parser.start.argument.error.multiple_definition", paramName, name));
                }
                paramValue = value;
                paramName = name;
            }
            // The first name in order becomes the one reported when a required argument is absent.
            if (notFoundName == null) {
                notFoundName = name;
            }
        }

        if (paramValue == null) {
            if (required) {
                throw new ConfigurationValueParserException(TranslationBundle.getInstance().translate("configuration.value.parser.start.argument.error.required", notFoundName));
            } else {
                return null;
            }
        }

        // An argument present with an empty value fails only when required. Otherwise the empty
        // string is returned.
        if (required && paramValue.isEmpty()) {
            throw new ConfigurationValueParserException(TranslationBundle.getInstance().translate("configuration.value.parser.start.argument.error.required", paramName));
        }

        return new NameWithValue(paramName, paramValue);
    }

    /**
     * Holds the matched alias together with its raw value for use in error messages.
     */
    private class NameWithValue {
        private String name;
        private String value;

        NameWithValue(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

}
