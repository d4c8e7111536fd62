/*
 * Delegator built on the base delegator that always reports JLRMC as its port type. The
 * constructor only passes the balancer and the serializer on to the base class.
 */
package com.misaria.impl.client.delegator.balance;

import com.misaria.impl.client.delegator.balance.base.MisaRiaLoadBalancerAbstractBaseDelegator;
import com.misaria.interfaces.balancer.MisaRiaLoadBalancer;
import com.misaria.interfaces.common.enums.PortType;
import com.misaria.interfaces.serialize.MisaRiaSerializer;

public class MisaRiaRMCLoadBalancerDelegatorImpl extends MisaRiaLoadBalancerAbstractBaseDelegator {
    public MisaRiaRMCLoadBalancerDelegatorImpl(MisaRiaLoadBalancer misaRiaLoadBalancer, MisaRiaSerializer misaRiaSerializer) {
        super(misaRiaLoadBalancer, misaRiaSerializer);
    }

    @Override
    protected PortType getPortType() {
        return PortType.JLRMC;
    }
}
