package com.misaria.console.internal.model.status;

/**
 * Zone's constructor sets this and has no setter.
 */
public enum ZoneStatus {

    // all zones are always enabled
    ENABLED
}
