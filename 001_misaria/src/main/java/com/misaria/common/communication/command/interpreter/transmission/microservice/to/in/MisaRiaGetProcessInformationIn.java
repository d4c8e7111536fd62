/*
 * Serializable input of the process information operation, holding one Boolean flag that stays
 * null until setDoOperation is called.
 */
package com.misaria.common.communication.command.interpreter.transmission.microservice.to.in;

import java.io.Serializable;

/**
 * Input of the GET_PROCESS_INFORMATION microservice operation.
 */
public class MisaRiaGetProcessInformationIn implements Serializable {
    private Boolean doOperation;

    public void setDoOperation(Boolean doOperation) {
        this.doOperation = doOperation;
    }
}
