/*
 * Operator role; it serializes to "OPERATOR", which RoleFactory maps back.
 */
package com.misaria.console.internal.model.roles.impl;

import com.misaria.console.internal.model.roles.Role;

public class OperatorRole implements Role {

    @Override
    public String serialize() {
        return "OPERATOR";
    }
}
