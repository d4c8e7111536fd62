/*
 * Checked exception with a message only, thrown by getOSType when os.name matches no known system.
 */
package com.misaria.impl.util.os.exception;

public class MisaRiaOSUtilException extends Exception {
    public MisaRiaOSUtilException(String message) {
        super(message);
    }
}
