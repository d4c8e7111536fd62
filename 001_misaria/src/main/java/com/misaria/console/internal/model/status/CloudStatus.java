/*
 * Cloud status with a single state, ENABLED.
 */
package com.misaria.console.internal.model.status;

public enum CloudStatus {

    ENABLED,

}
