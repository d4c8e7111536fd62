/*
 * Holds a main server's name and the array of main servers in its zone, as one balancer refresh
 * sees them. The getter and setter pass the array reference through without copying it.
 */
package com.misaria.impl.balancer.structures.property;

import com.misaria.common.communication.common.various.MisaRiaMainServerInZoneConfiguration;

import java.util.Arrays;

/**
 * Main server name and the main servers in its zone, as one balancer refresh sees them.
 */
public class MisaRiaLoadBalancerProperties {

    private MisaRiaMainServerInZoneConfiguration[] misaRiaMainServerInZoneConfigurations;
    private String mainServerName;

    public MisaRiaMainServerInZoneConfiguration[] getMisaRiaMainServerInZoneConfigurations() {
        return misaRiaMainServerInZoneConfigurations;
    }

    public void setMisaRiaMainServerInZoneConfigurations(MisaRiaMainServerInZoneConfiguration[] misaRiaMainServerInZoneConfigurations) {
        this.misaRiaMainServerInZoneConfigurations = misaRiaMainServerInZoneConfigurations;
    }

    public String getMainServerName() {
        return mainServerName;
    }

    public void setMainServerName(String mainServerName) {
        this.mainServerName = mainServerName;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each zone entry instead of the array's identity hash, and it
        // prints null when the array is unset.
        return "MisaRiaLoadBalancerProperties{" +
                "misaRiaMainServerInZoneConfigurations=" + Arrays.toString(misaRiaMainServerInZoneConfigurations) +
                ", mainServerName='" + mainServerName + '\'' +
                '}';
    }
}
