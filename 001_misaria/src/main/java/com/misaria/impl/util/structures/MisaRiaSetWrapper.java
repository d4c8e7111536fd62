/*
 * Pairs a name with a set of MisaRiaFutureWrapper tasks and forwards add, remove and toArray to
 * that set; toString shows the name and size.
 */
package com.misaria.impl.util.structures;

import com.misaria.impl.util.wrapper.future.MisaRiaFutureWrapper;

import java.util.Set;

/**
 * A named set of running tasks; the name tells the two sets of MisaRiaFutureContainer apart.
 */
public class MisaRiaSetWrapper {

    private final String name;
    /**
     * Kept as given, not copied, so changes show in the caller's set, and thread safety is
     * whatever that set provides.
     */
    private final Set<MisaRiaFutureWrapper> set;

    public MisaRiaSetWrapper(String name, Set<MisaRiaFutureWrapper> set) {
        this.name = name;
        this.set = set;
    }

    public String getName() {
        return name;
    }

    public Set<MisaRiaFutureWrapper> getSet() {
        return set;
    }

    public boolean add(MisaRiaFutureWrapper misaRiaFutureWrapper) {
        return set.add(misaRiaFutureWrapper);
    }

    public boolean remove(MisaRiaFutureWrapper misaRiaFutureWrapper) {
        return set.remove(misaRiaFutureWrapper);
    }

    /**
     * Follows Set.toArray: an array large enough is filled, otherwise a new one of its type is
     * returned.
     */
    public MisaRiaFutureWrapper[] toArray(MisaRiaFutureWrapper[] array) {
        return set.toArray(array);
    }

    @Override
    public String toString() {
        return "MisaRiaSetWrapper{name='" + name + "', size=" + set.size() + '}';
    }
}
