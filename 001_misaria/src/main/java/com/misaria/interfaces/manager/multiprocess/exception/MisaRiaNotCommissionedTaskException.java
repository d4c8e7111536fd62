package com.misaria.interfaces.manager.multiprocess.exception;

/**
 * this exception is thrown when some task cannot be commissioned.
 */
public class MisaRiaNotCommissionedTaskException extends MisaRiaProcessManagerException {
    /**
     * A subtype of MisaRiaProcessManagerException, so handlers catching the parent also receive
     * this one.
     */
    public MisaRiaNotCommissionedTaskException(String message) {
        super(message);
    }

    public MisaRiaNotCommissionedTaskException(String message, Throwable cause) {
        super(message, cause);
    }
}
