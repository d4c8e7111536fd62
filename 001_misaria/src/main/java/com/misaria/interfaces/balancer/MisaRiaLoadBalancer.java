/*
 * Lifecycle and request contract for a balancer that sends a named service call with raw
 * byte-array parameters, through a port type, to a server and returns the raw reply bytes.
 */
package com.misaria.interfaces.balancer;

import com.misaria.interfaces.balancer.exception.MisaRiaLoadBalancerException;
import com.misaria.interfaces.balancer.exception.MisaRiaNotConnectedWithServerException;
import com.misaria.interfaces.common.enums.PortType;

public interface MisaRiaLoadBalancer {
    void start();

    void stop();

    /**
     * Each inner array is one input parameter; a failure to reach a server is reported separately
     * from other balancer errors.
     */
    byte[] sendMisaRiaInputParameterAndGetOutputParameterAsByteArray(String serviceName, byte[][] inputParameters, PortType portType) throws MisaRiaLoadBalancerException, MisaRiaNotConnectedWithServerException;

}
