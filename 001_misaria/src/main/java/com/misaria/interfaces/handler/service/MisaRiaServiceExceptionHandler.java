/*
 * Subclasses turn a service failure into an exception model and deal with inner service failures
 * in their own way.
 */
package com.misaria.interfaces.handler.service;

import com.misaria.interfaces.common.model.exception.MisaRiaExceptionModel;

public abstract class MisaRiaServiceExceptionHandler {
    public abstract MisaRiaExceptionModel handleServiceException(Throwable cause);
    public abstract void handleInnerServiceException(Throwable cause);
    /**
     * The message names the concrete handler class, since getClass() gives the runtime subclass
     * rather than this base type.
     */
    public String getHandleExceptionErrorMessage(){
        return "fatal error occurred during handle exception in:"+
                this.getClass().getName();
    }
}
