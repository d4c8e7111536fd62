/*
 * Collects child command outputs in insertion order and returns them as a new array, so a caller
 * can render several results one after another.
 */
package com.misaria.console.command.output.impl;

import com.misaria.console.command.output.base.BaseCommandOutput;

import java.util.LinkedList;
import java.util.List;

/**
 * Grouped Commands result
 * No partial sorting, simple list display
 */
public class GroupedCommandOutput extends BaseCommandOutput {
    private final List<BaseCommandOutput> grouped = new LinkedList<>();

    public void add(BaseCommandOutput commandResult) {
        grouped.add(commandResult);
    }

    public BaseCommandOutput[] getGrouped() {
        return grouped.toArray(new BaseCommandOutput[0]);
    }
}
