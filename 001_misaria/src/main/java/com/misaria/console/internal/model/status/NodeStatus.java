/*
 * Node connection states: CONNECTED or UNAVAILABLE.
 */
package com.misaria.console.internal.model.status;

public enum NodeStatus {

    CONNECTED,
    UNAVAILABLE
}
