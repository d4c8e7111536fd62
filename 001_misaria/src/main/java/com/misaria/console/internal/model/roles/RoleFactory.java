/*
 * Maps a role name, ignoring case, to a new Role instance. Each accepted name equals the string
 * that role's serialize returns, so serialize and newRole round-trip.
 */
package com.misaria.console.internal.model.roles;

import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.model.roles.impl.UserAdminRole;
import com.misaria.console.internal.model.roles.impl.ViewerRole;

public class RoleFactory {

    public static Role newRole(String name) {
        switch (name.toUpperCase()) {
            case "USER_ADMIN":
                return new UserAdminRole();
            case "ADMIN":
                return new AdminRole();
            case "OPERATOR":
                return new OperatorRole();
            case "VIEWER":
                return new ViewerRole();
            // An unknown name yields null, not an exception, so callers must check for it. A null
            // name throws NullPointerException at toUpperCase.
            default:
                return null;
        }
    }
}
