/*
 * Checked exception that ContextPath.moveUp throws when a path would go above its root.
 */
package com.misaria.console.internal.model.exception;

public class ContextPathException extends Exception {

    public ContextPathException(String message) {
        super(message);
    }
}
