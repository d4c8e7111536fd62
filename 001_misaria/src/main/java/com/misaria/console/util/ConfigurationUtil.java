package com.misaria.console.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Executes actions on JSON-like configuration map.
 *
 */
public class ConfigurationUtil {

    /**
     * Put value into map for provided keys.
     *
     * @param configuration JSON-like configuration map
     * @param keys keys defining path to object in map
     * @param value object to save with keys in JSON-like map
     */
    @SuppressWarnings("unchecked")
    public static void put(Map<String, Object> configuration, String[] keys, Object value) {
        // A null value removes the entry instead of storing null, and also prunes parent maps left
        // empty.
        if (value == null) {
            delete(configuration, keys);
            return;
        }
        if (keys.length == 0) {
            return;
        } else if (keys.length == 1) {
            configuration.put(keys[0], value);
            return;
        } else {
            // Missing levels are created as HashMaps, e.g. keys {"a","b"} on an empty map give
            // {a={b=value}}. A non-map value already at that level fails the cast below.
            if (!configuration.containsKey(keys[0])) {
                configuration.put(keys[0], new HashMap<>());
            }
            put((Map<String, Object>)configuration.get(keys[0]), Arrays.copyOfRange(keys, 1, keys.length), value);
        }
    }

    /**
     * Get value from map using provided keys.
     *
     * Note: If given key/keys does not exist returns null.
     *
     * @param configuration JSON-like configuration map
     * @param keys keys defining path to object in map
     *
     * @return object saved in given keys path
     */
    @SuppressWarnings("unchecked")
    public static Object get(Map<String, Object> configuration, String[] keys) {
        // No keys give null, as does a missing intermediate key.
        if (keys.length == 0) {
            return null;
        } else if (keys.length == 1) {
            return configuration.get(keys[0]);
        } else {
            if (!configuration.containsKey(keys[0])) {
                return null;
            }
            return get((Map<String, Object>)configuration.get(keys[0]), Arrays.copyOfRange(keys, 1, keys.length));
        }
    }

    /**
     * Delete value from map using provided keys.
     *
     * Note: If given key/keys does not exist method does nothing.
     *
     * @param configuration JSON-like configuration map
     * @param keys keys both path and key for one of the saved values in JSON-like map
     */
    @SuppressWarnings("unchecked")
    private static void delete(Map<String, Object> configuration, String[] keys) {
        if (keys.length == 0) {
            return;
        } else if (keys.length == 1) {
            configuration.remove(keys[0]);
        } else {
            if (!configuration.containsKey(keys[0])) {
                return;
            }
            delete((Map<String, Object>)configuration.get(keys[0]), Arrays.copyOfRange(keys, 1, keys.length));
            // A nested map emptied by the removal is removed too, so deleting a/b from {a={b=1}}
            // leaves {}.
            if (((Map<String, Object>)configuration.get(keys[0])).size() == 0) {
                configuration.remove(keys[0]);
            }
        }
    }
}
