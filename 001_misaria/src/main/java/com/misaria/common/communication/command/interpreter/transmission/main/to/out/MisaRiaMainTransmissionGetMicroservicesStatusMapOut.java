/*
 * Answers GetMicroservicesStatusMap with a map from string keys to microservice runtime status
 * objects.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.common.communication.common.state.microservice.runtime.MisaRiaCommonMicroserviceRuntimeStatus;
import java.util.Map;

/**
 * Answer of the main server transmission operation GetMicroservicesStatusMap.
 */
public class MisaRiaMainTransmissionGetMicroservicesStatusMapOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Null until set; one status per key, so a repeated key keeps only its last put. The map is
     * shared with the setter's caller.
     */
    private Map<String, MisaRiaCommonMicroserviceRuntimeStatus> misaRiaCommonProcessStatusMap;

    public Map<String, MisaRiaCommonMicroserviceRuntimeStatus> getMisaRiaCommonProcessStatusMap() {
        return misaRiaCommonProcessStatusMap;
    }

    public void setMisaRiaCommonProcessStatusMap(Map<String, MisaRiaCommonMicroserviceRuntimeStatus> misaRiaCommonProcessStatusMap) {
        this.misaRiaCommonProcessStatusMap = misaRiaCommonProcessStatusMap;
    }
}
