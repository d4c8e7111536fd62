package com.misaria.common.communication.command.interpreter.transmission.main.to.in.base;

import java.io.Serializable;

/**
 * Transfer object sent to the MisaRia main server; every request extends it.
 */
public class MisaRiaMainTransmissionBaseInTO implements Serializable {
    private Boolean doOperation;

    public void setDoOperation(Boolean doOperation) {
        this.doOperation = doOperation;
    }

    @Override
    public String toString() {
        return "MisaRiaMainTransmissionBaseInTO{" + "doOperation=" + doOperation + "}";
    }
}
