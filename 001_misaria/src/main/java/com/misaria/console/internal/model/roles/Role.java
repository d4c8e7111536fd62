/*
 * A role that can turn itself into a stored string name.
 */
package com.misaria.console.internal.model.roles;

public interface Role {

    String serialize();
}
