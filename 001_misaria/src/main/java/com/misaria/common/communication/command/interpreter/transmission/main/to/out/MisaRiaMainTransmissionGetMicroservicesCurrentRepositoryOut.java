/*
 * Answers GetMicroservicesCurrentRepository with one map from string keys to linked lists of
 * balancer connection configurations, stored and returned by reference.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.balancer.configuration.MisaRiaCommonBalancerConnectionToServerConfiguration;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import java.util.LinkedList;
import java.util.Map;

/**
 * Answer of the main server transmission operation GetMicroservicesCurrentRepository.
 */
public class MisaRiaMainTransmissionGetMicroservicesCurrentRepositoryOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Declared with the concrete LinkedList type, so any List implementation other than LinkedList
     * cannot be put in. A missing key yields null from get, not an empty list.
     */
    private Map<String, LinkedList<MisaRiaCommonBalancerConnectionToServerConfiguration>> misaRiaCommonMicroserviceRepositoryConnectionDetailsMap;

    public Map<String, LinkedList<MisaRiaCommonBalancerConnectionToServerConfiguration>> getMisaRiaCommonMicroserviceRepositoryConnectionDetailsMap() {
        return misaRiaCommonMicroserviceRepositoryConnectionDetailsMap;
    }

    public void setMisaRiaCommonMicroserviceRepositoryConnectionDetailsMap(Map<String, LinkedList<MisaRiaCommonBalancerConnectionToServerConfiguration>> misaRiaCommonMicroserviceRepositoryConnectionDetailsMap) {
        this.misaRiaCommonMicroserviceRepositoryConnectionDetailsMap = misaRiaCommonMicroserviceRepositoryConnectionDetailsMap;
    }
}
