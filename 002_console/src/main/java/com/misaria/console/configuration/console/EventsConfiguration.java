/*
 * Holds two integer limits for listing events: a default list size and a maximum length for short
 * descriptions. Both are fixed at construction and exposed through getters.
 */
package com.misaria.console.configuration.console;

public class EventsConfiguration {

    private final int defaultListSize;

    private final int shortDescriptionMaxSize;

    /**
     * No range check is made, so zero or negative values are stored unchanged.
     */
    public EventsConfiguration(int defaultListSize, int shortDescriptionMaxSize) {
        this.defaultListSize = defaultListSize;
        this.shortDescriptionMaxSize = shortDescriptionMaxSize;
    }


    public int getDefaultListSize() {
        return defaultListSize;
    }

    public int getShortDescriptionMaxSize() {
        return shortDescriptionMaxSize;
    }


    @Override
    public String toString() {
        return "EventsConfiguration{" +
                "defaultListSize=" + defaultListSize +
                ", shortDescriptionMaxSize=" + shortDescriptionMaxSize +
                '}';
    }
}
