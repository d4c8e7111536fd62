/*
 * Holds three separate string maps for main, runtime and setting attributes, keyed by their
 * attribute enums. Each setAttribute overload writes to or clears only its own map, and each
 * getter reads only its own map. Because of this, the same attribute key kind never mixes across
 * groups. The maps start empty and live as long as the object.
 */
package com.misaria.console.internal.model.impl;

import com.misaria.console.internal.model.AttributeableObject;
import com.misaria.console.internal.model.attributes.MainAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;
import com.misaria.console.internal.model.attributes.SettingAttribute;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SimpleAttributeableObject implements AttributeableObject {

    // main attributes
    private Map<MainAttribute, String> main;

    // runtime attributes
    private Map<RuntimeAttribute, String> runtime;

    // settings attributes
    private Map<SettingAttribute, String> setting;


    public SimpleAttributeableObject() {
        main = new HashMap<>();
        runtime = new HashMap<>();
        setting = new HashMap<>();
    }

    @Override
    public void setAttribute(MainAttribute attr, String value) {
        // A null or empty value removes the key instead of storing it. As a result, getAttribute
        // returns null both for an attribute that was never set and for one that was cleared, and
        // the key sets never list a blank attribute. The runtime and setting overloads below
        // follow the same rule.
        if (value == null || value.isEmpty()) {
            main.remove(attr);
        }
        else {
            main.put(attr, value);
        }
    }

    @Override
    public void setAttribute(RuntimeAttribute attr, String value) {
        if (value == null || value.isEmpty()) {
            runtime.remove(attr);
        }
        else {
            runtime.put(attr, value);
        }
    }

    @Override
    public void setAttribute(SettingAttribute attr, String value) {
        if (value == null || value.isEmpty()) {
            setting.remove(attr);
        }
        else {
            setting.put(attr, value);
        }
    }

    @Override
    public String getAttribute(MainAttribute attr) {
        return main.get(attr);
    }

    @Override
    public String getAttribute(RuntimeAttribute attr) {
        return runtime.get(attr);
    }

    @Override
    public String getAttribute(SettingAttribute attr) {
        return setting.get(attr);
    }

    @Override
    public Set<MainAttribute> getMainAttributes() {
        // Returns the HashMap's live key set view, not a copy, so removing from it removes the
        // attribute, and its iteration order is undefined.
        return main.keySet();
    }

    @Override
    public Set<RuntimeAttribute> getRuntimeAttributes() {
        return runtime.keySet();
    }

    @Override
    public Set<SettingAttribute> getSettingAttributes() {
        return setting.keySet();
    }
}
