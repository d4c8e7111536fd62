/*
 * Admin role; it serializes to "ADMIN", which RoleFactory maps back.
 */
package com.misaria.console.internal.model.roles.impl;

import com.misaria.console.internal.model.roles.Role;

public class AdminRole  implements Role {

    @Override
    public String serialize() {
        return "ADMIN";
    }
}
