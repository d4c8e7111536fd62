package com.misaria.console.command.output.impl;

import com.misaria.console.command.output.base.BaseCommandOutput;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Command result, key value pair collection
 * Trying to add duplicate key will result in data override with last value given
 */
public class KeyValueCommandOutput extends BaseCommandOutput {
    private List<String> keys = new LinkedList<>();
    private Map<String, String> data = new HashMap<>();

    public void put(String key, String value) {
        // A duplicate key is appended again while the map keeps only the last value, so getKeys
        // lists it twice and both read the last value.
        keys.add(key);
        data.put(key, value);
    }

    public String[] getKeys() {
        return keys.toArray(new String[0]);
    }

    public String getData(String key) {
        // Returns null for a key never put.
        return data.get(key);
    }
}
