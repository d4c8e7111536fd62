/*
 * Answers GetOSProcessAsMicroserviceRuntimeDetails with one runtime details object for an
 * operating-system process run as a microservice, stored and returned by reference.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.common.communication.common.microservice.MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails;

/**
 * Answer of the main server transmission operation GetOSProcessAsMicroserviceRuntimeDetails.
 */
public class MisaRiaMainTransmissionGetOSProcessAsMicroserviceRuntimeDetailsOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Null until set; the getter returns the same instance, so changes through it reach this
     * answer.
     */
    private MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails misaRiaCommonOSProcessAsMicroserviceRuntimeDetails;

    public MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails getMisaRiaCommonOSProcessAsMicroserviceRuntimeDetails() {
        return misaRiaCommonOSProcessAsMicroserviceRuntimeDetails;
    }

    public void setMisaRiaCommonOSProcessAsMicroserviceRuntimeDetails(MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails misaRiaCommonOSProcessAsMicroserviceRuntimeDetails) {
        this.misaRiaCommonOSProcessAsMicroserviceRuntimeDetails = misaRiaCommonOSProcessAsMicroserviceRuntimeDetails;
    }
}
