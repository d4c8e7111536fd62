/*
 * Viewer role; it serializes to "VIEWER", which RoleFactory maps back.
 */
package com.misaria.console.internal.model.roles.impl;

import com.misaria.console.internal.model.roles.Role;

public class ViewerRole implements Role {

    @Override
    public String serialize() {
        return "VIEWER";
    }
}
