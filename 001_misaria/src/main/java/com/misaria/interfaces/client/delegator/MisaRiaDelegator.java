package com.misaria.interfaces.client.delegator;

import com.misaria.interfaces.client.delegator.exception.MisaRiaDelegatorException;
import com.misaria.interfaces.client.receiver.MisaRiaReceiver;
import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import com.misaria.interfaces.common.to.MisaRiaOutputParameter;

/**
 * A MisaRiaDelegator instance
 * delegates a request to servers.
 */
public interface MisaRiaDelegator extends MisaRiaReceiver {

    /**
     * Delegates to microservers.
     * @param misaRiaInputParameter Microservice request MisaRiaInputParameter instance.
     * @return MisaRiaOutputParameter instance with results.
     * @throws MisaRiaDelegatorException Throws if any exception catches.
     */
    public MisaRiaOutputParameter delegate(MisaRiaInputParameter misaRiaInputParameter) throws MisaRiaDelegatorException;

    /**
     * Prepares the delegator before delegating.
     * @throws MisaRiaDelegatorException Throws if any exception catches.
     */
    public void before() throws MisaRiaDelegatorException;

    /**
     * Finishes the delegator work after delegating.
     * @throws MisaRiaDelegatorException Throws if any exception catches.
     */
    public void after() throws MisaRiaDelegatorException;

}
