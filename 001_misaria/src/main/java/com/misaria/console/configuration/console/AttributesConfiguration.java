/*
 * Holds three attribute-enum sets for one named scope, the unit that ConsoleConfiguration stores
 * per key. At construction the sets hold either every constant or none, and only the add methods
 * grow them, because the getters hand out copies.
 */
package com.misaria.console.configuration.console;

import com.misaria.console.internal.model.attributes.MainAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;
import com.misaria.console.internal.model.attributes.SettingAttribute;

import java.util.EnumSet;
import java.util.Set;

public class AttributesConfiguration {

    private Set<MainAttribute> mainAttributeSet;
    private Set<RuntimeAttribute> runtimeAttributeSet;
    private Set<SettingAttribute> settingAttributeSet;

    /**
     * Starts with empty sets, which FileConfigurationReaderImpl fills name by name.
     */
    public AttributesConfiguration() {
        this(false);
    }

    /**
     * true fills each set with every constant of its enum, false leaves all three empty.
     */
    public AttributesConfiguration(boolean full) {
        if (full) {
            this.mainAttributeSet = EnumSet.allOf(MainAttribute.class);
            this.runtimeAttributeSet = EnumSet.allOf(RuntimeAttribute.class);
            this.settingAttributeSet = EnumSet.allOf(SettingAttribute.class);
        } else {
            this.mainAttributeSet = EnumSet.noneOf(MainAttribute.class);
            this.runtimeAttributeSet = EnumSet.noneOf(RuntimeAttribute.class);
            this.settingAttributeSet = EnumSet.noneOf(SettingAttribute.class);
        }
    }

    /**
     * Adding a constant already present leaves the set unchanged.
     */
    public void addMainAttribute(MainAttribute attr) {
        mainAttributeSet.add(attr);
    }

    public void addRuntimeAttribute(RuntimeAttribute attr) {
        runtimeAttributeSet.add(attr);
    }

    public void addSettingAttribute(SettingAttribute attr) {
        settingAttributeSet.add(attr);
    }

    /**
     * copyOf on an EnumSet clones it, so it also works for an empty set, and changes to the result
     * do not reach this object.
     */
    public Set<MainAttribute> getMainAttributeSet() {
        return EnumSet.copyOf(mainAttributeSet);
    }

    public Set<RuntimeAttribute> getRuntimeAttributeSet() {
        return EnumSet.copyOf(runtimeAttributeSet);
    }

    public Set<SettingAttribute> getSettingAttributeSet() {
        return EnumSet.copyOf(settingAttributeSet);
    }


}
