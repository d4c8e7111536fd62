/*
 * Stateless Role whose serialize method always returns the constant string CONTROL.
 */
package com.misaria.console.internal.model.roles.impl;

import com.misaria.console.internal.model.roles.Role;

public class ControlRole implements Role {
    @Override
    public String serialize() {
        return "CONTROL";
    }
}
