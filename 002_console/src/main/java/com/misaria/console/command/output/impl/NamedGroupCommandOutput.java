/*
 * Stores named groups of outputs, with a list that keeps the order names were added and a map that
 * getGroup uses to look each name up.
 */
package com.misaria.console.command.output.impl;

import com.misaria.console.command.output.base.BaseCommandOutput;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Named Grouped Commands result
 * Group names are kept in insertion order
 */
public class NamedGroupCommandOutput extends BaseCommandOutput {
    private final List<String> names = new LinkedList<>();
    private final Map<String, GroupedCommandOutput> groups = new HashMap<>();

    public void putGroup(String name, GroupedCommandOutput commandResult) {
        // A repeated name is added to the list again but replaces the map entry, so getGroups
        // lists it twice and both entries resolve to the last group.
        names.add(name);
        groups.put(name, commandResult);
    }

    public String[] getGroups() {
        return names.toArray(new String[0]);
    }

    public GroupedCommandOutput getGroup(String name) {
        return groups.get(name);
    }
}
