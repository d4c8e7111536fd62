/*
 * User-admin role; it serializes to "USER_ADMIN", which RoleFactory maps back.
 */
package com.misaria.console.internal.model.roles.impl;

import com.misaria.console.internal.model.roles.Role;

public class UserAdminRole implements Role {

    @Override
    public String serialize() {
        return "USER_ADMIN";
    }
}
