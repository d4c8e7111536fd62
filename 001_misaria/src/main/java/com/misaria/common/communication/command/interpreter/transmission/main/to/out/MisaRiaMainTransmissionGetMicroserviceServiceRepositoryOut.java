/*
 * Answers GetMicroserviceServiceRepository with a two-level map whose innermost values are linked
 * lists of balancer connection configurations. The whole structure is stored and returned by
 * reference.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.balancer.configuration.MisaRiaCommonBalancerConnectionToServerConfiguration;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import java.util.LinkedList;
import java.util.Map;

/**
 * Answer of the main server transmission operation GetMicroserviceServiceRepository.
 */
public class MisaRiaMainTransmissionGetMicroserviceServiceRepositoryOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Reading a connection list takes two lookups, outer.get(k1).get(k2), and either get can
     * return null if its key is absent. The inner value type is the concrete LinkedList, so
     * callers must build LinkedList instances rather than any other List.
     */
    private Map<String, Map<String, LinkedList<MisaRiaCommonBalancerConnectionToServerConfiguration>>> misaRiaCommonBalancerConnectionToServerConfigurationMap;

    public Map<String, Map<String, LinkedList<MisaRiaCommonBalancerConnectionToServerConfiguration>>> getMisaRiaCommonBalancerConnectionToServerConfigurationMap() {
        return misaRiaCommonBalancerConnectionToServerConfigurationMap;
    }

    public void setMisaRiaCommonBalancerConnectionToServerConfigurationMap(Map<String, Map<String, LinkedList<MisaRiaCommonBalancerConnectionToServerConfiguration>>> misaRiaCommonBalancerConnectionToServerConfigurationMap) {
        this.misaRiaCommonBalancerConnectionToServerConfigurationMap = misaRiaCommonBalancerConnectionToServerConfigurationMap;
    }
}
