package com.misaria.interfaces.invoker.application;

import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import com.misaria.interfaces.common.to.MisaRiaOutputParameter;
import com.misaria.interfaces.invoker.application.exception.MisaRiaApplicationInvokerException;

/**
 * This interface represents application invoker which is used by MisaRia Server.
 */
public interface MisaRiaApplicationInvoker {
    /**
     *This method allows to invoke application with a client request.
     * @param misaRiaInputParameter encapsulates a client request to process
     * @return result inside output parameter
     */
    MisaRiaOutputParameter invokeApplication(MisaRiaInputParameter misaRiaInputParameter)
            throws MisaRiaApplicationInvokerException;


    /**
     * method invokes application with a client request by given delegator
     * @param misaRiaInputParameter encapsulates a client request to process
     * @param size given delegator
     * @return result of this operation
     */
    MisaRiaOutputParameter invokeApplicationByGivenDelegator(MisaRiaInputParameter misaRiaInputParameter, int size)
            throws MisaRiaApplicationInvokerException;
}
