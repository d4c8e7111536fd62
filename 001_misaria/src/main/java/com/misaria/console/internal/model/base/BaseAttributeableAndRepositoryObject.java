/*
 * Holds three separate string attribute maps for a repository object, keyed by main, runtime and
 * setting attribute enums. The overloaded setters and getters pick the map from the key's type. A
 * null or empty value removes the key, so a stored value is never empty, and a getter returning
 * null covers both never set and cleared. clone lets the superclass copy the object first and then
 * gives the copy its own three maps.
 */
package com.misaria.console.internal.model.base;

import com.misaria.console.internal.model.AttributeableObject;
import com.misaria.console.internal.model.attributes.MainAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;
import com.misaria.console.internal.model.attributes.SettingAttribute;
import com.misaria.console.internal.model.impl.ObjectId;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BaseAttributeableAndRepositoryObject extends BaseRepositoryObject implements AttributeableObject {
    private Map<MainAttribute, String> main = new HashMap<>();
    private Map<RuntimeAttribute, String> runtime = new HashMap<>();
    private Map<SettingAttribute, String> setting = new HashMap<>();

    public BaseAttributeableAndRepositoryObject(ObjectId id) {
        super(id);
    }

    /**
     * An empty string clears the attribute rather than storing it, so setAttribute(attr, "")
     * followed by getAttribute(attr) yields null. The runtime and setting overloads below follow
     * the same rule.
     */
    public void setAttribute(MainAttribute attr, String value) {
        if (value == null || value.isEmpty()) {
            main.remove(attr);
        } else {
            main.put(attr, value);
        }
    }

    public void setAttribute(RuntimeAttribute attr, String value) {
        if (value == null || value.isEmpty()) {
            runtime.remove(attr);
        } else {
            runtime.put(attr, value);
        }
    }

    public void setAttribute(SettingAttribute attr, String value) {
        if (value == null || value.isEmpty()) {
            setting.remove(attr);
        } else {
            setting.put(attr, value);
        }
    }

    public String getAttribute(MainAttribute attr) {
        return main.get(attr);
    }

    public String getAttribute(RuntimeAttribute attr) {
        return runtime.get(attr);
    }

    public String getAttribute(SettingAttribute attr) {
        return setting.get(attr);
    }

    /**
     * Returns the HashMap's live key view, not a copy, so removing a key through it removes that
     * attribute. Its iteration order is unspecified.
     */
    public Set<MainAttribute> getMainAttributes() {
        return main.keySet();
    }

    public Set<RuntimeAttribute> getRuntimeAttributes() {
        return runtime.keySet();
    }

    public Set<SettingAttribute> getSettingAttributes() {
        return setting.keySet();
    }

    @Override
    public Object clone() {
        BaseAttributeableAndRepositoryObject model
                = (BaseAttributeableAndRepositoryObject)super.clone();

        // If the superclass clone produced no copy, null is passed on and no maps are built.
        if (model == null) {
            return null;
        }

        // New maps keep later setAttribute calls on the clone from changing the original's
        // attributes. Keys and values are shared, but they are enum constants and immutable
        // strings.
        model.main = new HashMap<>(main);
        model.runtime = new HashMap<>(runtime);
        model.setting = new HashMap<>(setting);

        return model;
    }
}
