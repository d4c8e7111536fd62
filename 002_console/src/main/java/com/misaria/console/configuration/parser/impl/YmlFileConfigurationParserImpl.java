/*
 * Reads typed values from a parsed YAML document held as nested maps. One YmlFile setting lists
 * several candidate key paths, and null elements in a path are filled from the caller's key
 * arguments. getObject walks each path from the root, joins the keys with ":" into a display name,
 * requires that at most one path resolves, and applies the required flag for absence. The getters
 * then check that the found object already has the expected Java type, with no conversion, and
 * getString also rejects an empty required string.
 */
package com.misaria.console.configuration.parser.impl;

import com.misaria.console.configuration.keys.YmlFile;
import com.misaria.console.configuration.parser.exception.ConfigurationValueParserException;
import com.misaria.console.configuration.parser.interfaces.YmlFileConfigurationParser;
import com.misaria.console.translation.TranslationBundle;

import java.util.Map;
import java.util.Set;

public class YmlFileConfigurationParserImpl implements YmlFileConfigurationParser {
    /**
     * The document root as a raw Map, so a value found at a path can be a String, Integer, Boolean
     * or a nested Map.
     */
    private final Map loaded;

    public YmlFileConfigurationParserImpl(Map loaded) {
        this.loaded = loaded;
    }


    @Override
    public String getString(YmlFile param, boolean required, String... keyArgs) throws ConfigurationValueParserException {
        NameWithValue object = getObject(param, required, keyArgs);
        if (object == null) {
            return null;
        }
        // A quoted or plain scalar read as text passes, while a number or boolean at this path is
        // rejected rather than turned into a string.
        if (!(object.getValue() instanceof String)) {
            throw new ConfigurationValueParserException(TranslationBundle.getInstance().translate("configuration.value.parser.yml.file.error.input_not_string", object.getName()));
        }
        String result = (String) object.getValue();

        // An empty required string is caught here, because getObject only checks whether the value
        // is present.
        if (required && result.isEmpty()) {
            throw new ConfigurationValueParserException(TranslationBundle.getInstance().translate("configuration.value.parser.yml.file.error.required", object.getName()));
        }

        return result;
    }

    @Override
    public Integer getInteger(YmlFile param, boolean required, String... keyArgs) throws ConfigurationValueParserException {
        NameWithValue object = getObject(param, required, keyArgs);
        if (object == null) {
            return null;
        }
        // The value must already be an Integer, so text such as "8080" stored as a string is
        // rejected instead of parsed.
        if (!(object.getValue() instanceof Integer)) {
            throw new ConfigurationValueParserException(TranslationBundle.getInstance().translate("configuration.value.parser.yml.file.error.input_not_integer", object.getName()));
        }
        return ((Integer) object.getValue());
    }

    @Override
    public Boolean getBoolean(YmlFile param, boolean required, String... keyArgs) throws ConfigurationValueParserException {
        NameWithValue object = getObject(param, required, keyArgs);
        if (object == null) {
            return null;
        }
        if (!(object.getValue() instanceof Boolean)) {
            throw new ConfigurationValueParserException(TranslationBundle.getInstance().translate("configuration.value.parser.yml.file.error.input_not_boolean", object.getName()));
        }
        return ((Boolean) object.getValue());
    }

    @Override
    public Set<String> getKeys(YmlFile param, boolean required, String... keyArgs) throws ConfigurationValueParserException {
        NameWithValue object = getObject(param, required, keyArgs);
        if (object == null) {
            return null;
        }
        // The value must be a section, and the caller gets that section's own key set rather than
        // a copy.
        if (!(object.getValue() instanceof Map)) {
            throw new ConfigurationValueParserException(TranslationBundle.getInstance().translate("configuration.value.parser.yml.file.error.should_be_map", object.getName()));
        }
        return ((Map) object.getValue()).keySet();
    }

    private NameWithValue getObject(YmlFile param, boolean required, String... keyArgs) throws ConfigurationValueParserException {
        Object paramValue = null;
        String paramName = null;
        String notFoundName = null;

        // This counter is shared by all paths and never reset. With paths [a, null] and [b, null]
        // and arguments x, y, the paths resolve to a:x and b:y.
        int i = 0;

        for (String[] path : param.getPaths()) {
            // Each candidate path starts again from the document root.
            Object current = loaded;

            StringBuilder fullName = new StringBuilder();
            for (String key : path) {
                // null path elements are filled in order from the given key arguments
                String part;
                if (key == null) {
                    if (i < keyArgs.length) {
                        part = keyArgs[i++];
                    } else {
                        // A placeholder beyond the supplied arguments becomes the empty key, which
                        // shows up as an empty segment in the name.
                        part = "";
                    }
                } else {
                    part = key;
                }
                // Keys are joined with ":", so the path server, port gets the name "server:port".
                // The name keeps growing even after the lookup has failed, so messages show the
                // whole path.
                if (fullName.length() > 0) {
                    fullName.append(":");
                }
                fullName.append(part);
                // A missing level makes this path absent; a non-map level before the last key
                // fails at once instead of moving on to the next path.
                if (current == null) {
                    continue;
                }
                if (!(current instanceof Map)) {
                    throw new ConfigurationValueParserException(TranslationBundle.getInstance().translate("configuration.value.parser.yml.file.error.should_be_map", fullName.toString()));
                }
                current = ((Map) current).get(part);
            }

            // When two paths both resolve to a value, the call fails and both display names are
            // reported.
            if (current != null) {
                if (paramValue != null) {
                    throw new ConfigurationValueParserException(
                            TranslationBundle.getInstance().translate("configuration.value.parser.jvm.param.error.multiple_definition", paramName, fullName.toString()));
                }
                paramValue = current;
                paramName = fullName.toString();
            }
            if (notFoundName == null) {
                notFoundName = fullName.toString();
            }

        }

        // Only absence is checked here. A present but empty value is left to the typed getters.
        if (paramValue == null) {
            if (required) {
                throw new ConfigurationValueParserException(TranslationBundle.getInstance().translate("configuration.value.parser.yml.file.error.required", notFoundName));
            } else {
                return null;
            }
        }

        return new NameWithValue(paramName, paramValue);
    }

    /**
     * Same pairing as the other parsers, but the value is untyped because YAML nodes can be maps
     * or scalars.
     */
    private class NameWithValue {
        private String name;
        private Object value;

        NameWithValue(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public Object getValue() {
            return value;
        }
    }
}
