/*
 * Checked exception with only the implicit no-argument constructor, so it carries no message or
 * cause.
 */
package com.misaria.interfaces.server.exception;

public class MisaRiaServerException extends Exception {
}
