/*
 * Empty checked exception; any method throwing it must declare or catch it.
 */
package com.misaria.console.internal.model.roles.exception;

public class UnknownRoleException extends Exception {
}
