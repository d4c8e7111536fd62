/*
 * Reads typed configuration values from JVM system properties, where one JVMParam can be set under
 * any of several alternative names. Each public getter calls getObject, which looks up every name,
 * rejects a value set under more than one name and applies the required flag. The getter then
 * converts the raw string it gets back. Every failure becomes a ConfigurationValueParserException
 * whose translated message names the property involved.
 */
package com.misaria.console.configuration.parser.impl;

import com.misaria.console.configuration.keys.JVMParam;
import com.misaria.console.configuration.parser.exception.ConfigurationValueParserException;
import com.misaria.console.configuration.parser.interfaces.JVMParamConfigurationParser;
import com.misaria.console.translation.TranslationBundle;

public class JVMParamConfigurationParserImpl implements JVMParamConfigurationParser {


    @Override
    public String getString(JVMParam param, boolean required) throws ConfigurationValueParserException {
        NameWithValue result = getObject(param, required);
        if (result == null) {
            return null;
        }
        return result.getValue();
    }

    @Override
    public Integer getInteger(JVMParam param, boolean required) throws ConfigurationValueParserException {

        NameWithValue result = getObject(param, required);
        if (result == null) {
            return null;
        }
        try {
            // A value such as "12" parses, while "12.5" or " 12" raises NumberFormatException,
            // which is reported under the name the value was found under.
            return Integer.parseInt(result.getValue());
        } catch (NumberFormatException e) {
            throw new ConfigurationValueParserException(TranslationBundle.getInstance().translate("configuration.value.parser.jvm.param.error.input_not_integer", result.getName()));
        }
    }

    @Override
    public Boolean getBoolean(JVMParam param, boolean required) throws ConfigurationValueParserException {

        NameWithValue result = getObject(param, required);
        if (result == null) {
            return null;
        }
        // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes", "1" or an
        // empty optional value all give false rather than an error.
        return Boolean.parseBoolean(result.getValue());
    }

    private NameWithValue getObject(JVMParam param, boolean required) throws ConfigurationValueParserException {
        String paramValue = null;
        String paramName = null;
        String notFoundName = null;
        // The loop checks every name even after a match so that a second definition is caught:
        // with names a and b both set, the exception reports a and b.
        for (String name : param.getNames()) {
            String value = System.getProperty(name);
            if (value != null) {
                if (paramValue != null) {
                    throw new ConfigurationValueParserException(
                            TranslationBundle.getInstance().translate("configuration.value.parser.jvm.param.error.multiple_definition", paramName, name));
                }
                paramValue = value;
                paramName = name;
            }
            // This keeps only the first name in order, so a missing required value is reported
            // under that name. With no names at all it stays null.
            if (notFoundName == null) {
                notFoundName = name;
            }
        }

        if (paramValue == null) {
            if (required) {
                throw new ConfigurationValueParserException(TranslationBundle.getInstance().translate("configuration.value.parser.jvm.param.error.required", notFoundName));
            } else {
                return null;
            }
        }

        // A property set to the empty string counts as missing when required, but is returned as
        // an empty string when optional.
        if (required && paramValue.isEmpty()) {
            throw new ConfigurationValueParserException(TranslationBundle.getInstance().translate("configuration.value.parser.jvm.param.error.required", paramName));
        }

        return new NameWithValue(paramName, paramValue);
    }

    /**
     * Pairs the raw string with the name it was actually found under, so conversion errors can
     * name that alias.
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
