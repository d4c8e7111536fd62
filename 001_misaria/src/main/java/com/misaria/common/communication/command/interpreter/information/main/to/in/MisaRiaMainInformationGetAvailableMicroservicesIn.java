/*
 * Holds one boxed Boolean flag, so its value can be null as well as true or false.
 */
package com.misaria.common.communication.command.interpreter.information.main.to.in;

import java.io.Serializable;

/**
 * Input of the GET_AVAILABLE_MICROSERVICES information operation.
 */
public class MisaRiaMainInformationGetAvailableMicroservicesIn implements Serializable {
    private Boolean doOperation;

    public void setDoOperation(Boolean doOperation) {
        this.doOperation = doOperation;
    }
}
