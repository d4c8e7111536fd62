package com.misaria.impl.util.structures;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A concurrent map with a name; the name tells the two socket maps of MisaRiaSocketContainer
 * apart.
 */
public class MisaRiaSocketWrapperMap<K, V> extends ConcurrentHashMap<K, V> {

    private final String name;

    public MisaRiaSocketWrapperMap(String name, int initialCapacity) {
        super(initialCapacity);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "MisaRiaSocketWrapperMap{name='" + name + "', size=" + size() + '}';
    }
}
