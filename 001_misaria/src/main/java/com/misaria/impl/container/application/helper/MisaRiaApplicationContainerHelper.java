package com.misaria.impl.container.application.helper;

import com.misaria.impl.util.constants.MisaRiaConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Knows the MisaRia default bean names. An application container registers the default beans
 * that the application has not defined itself under the same name.
 */
public class MisaRiaApplicationContainerHelper {

    private final Set<String> defaultBeanNames = new HashSet<>();
    /* default bean instances by name; the framework ships none, an application's own bean of such a name takes the place */
    private final Map<String, Object> defaultBeans = new HashMap<>();
    private Map<String, Object> overriddenDefaultMisaRiaBeans = new HashMap<>();

    public MisaRiaApplicationContainerHelper() {
        defaultBeanNames.add(MisaRiaConstants.MISARIA_EXCEPTION_HANDLER);
        defaultBeanNames.add(MisaRiaConstants.MISARIA_TRANSACTION_MANAGER);
    }

    public Set<String> getDefaultBeanNames() {
        return defaultBeanNames;
    }

    public void setOverriddenDefaultMisaRiaBeans(Map<String, Object> overriddenDefaultMisaRiaBeans) {
        this.overriddenDefaultMisaRiaBeans = overriddenDefaultMisaRiaBeans;
    }

    public Map<String, Object> getNotOverriddenDefaultBeans() {
        Map<String, Object> notOverriddenDefaultBeans = new HashMap<>(defaultBeans);
        notOverriddenDefaultBeans.keySet().removeAll(overriddenDefaultMisaRiaBeans.keySet());
        return notOverriddenDefaultBeans;
    }
}
