package com.misaria.impl.balancer.structures.wrapper;

import com.misaria.impl.balancer.structures.property.MisaRiaLoadBalancerProperties;

/**
 * Holds the current properties; a change replaces the whole properties object, so readers on
 * other threads see either the old or the new one.
 */
public class MisaRiaLoadBalancerPropertiesWrapper {

    private volatile MisaRiaLoadBalancerProperties misaRiaLoadBalancerProperties;

    public MisaRiaLoadBalancerProperties getMisaRiaLoadBalancerProperties() {
        return misaRiaLoadBalancerProperties;
    }

    public void setMisaRiaLoadBalancerProperties(MisaRiaLoadBalancerProperties misaRiaLoadBalancerProperties) {
        this.misaRiaLoadBalancerProperties = misaRiaLoadBalancerProperties;
    }

    @Override
    public String toString() {
        return "MisaRiaLoadBalancerPropertiesWrapper{" +
                "misaRiaLoadBalancerProperties=" + misaRiaLoadBalancerProperties +
                '}';
    }
}
