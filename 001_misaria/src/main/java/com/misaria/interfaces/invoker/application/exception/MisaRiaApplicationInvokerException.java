/*
 * Checked exception for a failed application invocation that carries the client request input, so
 * a catcher can tell which request failed.
 */
package com.misaria.interfaces.invoker.application.exception;

import com.misaria.interfaces.common.to.MisaRiaInputParameter;

public class MisaRiaApplicationInvokerException extends Exception {

    /**
     * May be null, since both constructors store whatever they are given without checking it.
     */
    private MisaRiaInputParameter misaRiaInputParameter;

    public MisaRiaApplicationInvokerException(String message, MisaRiaInputParameter misaRiaInputParameter) {
        super(message);
        this.misaRiaInputParameter = misaRiaInputParameter;
    }

    /**
     * Keeps the underlying cause so its stack trace is reported along with the request input.
     */
    public MisaRiaApplicationInvokerException(String message, Throwable cause, MisaRiaInputParameter misaRiaInputParameter) {
        super(message, cause);
        this.misaRiaInputParameter = misaRiaInputParameter;
    }

    public MisaRiaInputParameter getMisaRiaInputParameter() {
        return misaRiaInputParameter;
    }
}
