package com.misaria.interfaces.client.balancer;

import com.misaria.interfaces.client.balancer.exception.MisaRiaBalancerException;
import com.misaria.interfaces.client.balancer.exception.MisaRiaBalancerNotConnectedException;
import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import com.misaria.interfaces.common.to.MisaRiaOutputParameter;

/**
 * A MisaRiaBalancer instance
 * sends microservice requests to servers chosen by a balance algorithm.
 */
public interface MisaRiaBalancer {

    /**
     * Sends input parameter by balance algorithm.
     * @param misaRiaInputParameter Microservice request MisaRiaInputParameter instance.
     * @return MisaRiaOutputParameter instance with results.
     * @throws MisaRiaBalancerException Throws if any exception catches.
     * @throws MisaRiaBalancerNotConnectedException Throws if the balancer is not connected.
     */
    public MisaRiaOutputParameter sendByBalanceAlgorithm(MisaRiaInputParameter misaRiaInputParameter)
            throws MisaRiaBalancerException, MisaRiaBalancerNotConnectedException;

    /**
     * Prepares the balancer before sending.
     * @throws MisaRiaBalancerException Throws if any exception catches.
     */
    public void before() throws MisaRiaBalancerException;

    /**
     * Finishes the balancer work after sending.
     * @throws MisaRiaBalancerException Throws if any exception catches.
     */
    public void after() throws MisaRiaBalancerException;

}
