/*
 * Serializable answer of the process information operation, holding the status details of one
 * microservice. The field stays null until the setter runs, and the details object must itself be
 * serializable or writing this answer fails.
 */
package com.misaria.common.communication.command.interpreter.transmission.microservice.to.out;

import com.misaria.common.communication.common.state.microservice.available.MisaRiaCommonMicroserviceAvailableStatusDetails;

import java.io.Serializable;

/**
 * Output of the GET_PROCESS_INFORMATION microservice operation: the status of the microservice.
 */
public class MisaRiaGetProcessInformationOut implements Serializable {
    private MisaRiaCommonMicroserviceAvailableStatusDetails misaRiaCommonMicroserviceAvailableStatus;

    public MisaRiaCommonMicroserviceAvailableStatusDetails getMisaRiaCommonMicroserviceAvailableStatus() {
        return misaRiaCommonMicroserviceAvailableStatus;
    }

    /**
     * Stores the reference as given, with no copy, so later changes to the details object show
     * through this answer.
     */
    public void setMisaRiaCommonMicroserviceAvailableStatus(MisaRiaCommonMicroserviceAvailableStatusDetails misaRiaCommonMicroserviceAvailableStatus) {
        this.misaRiaCommonMicroserviceAvailableStatus = misaRiaCommonMicroserviceAvailableStatus;
    }
}
