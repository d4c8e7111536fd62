/*
 * Carries one command to the transmission port of a microservice: the operation type and an input
 * object, both fixed by the constructor. Because the class is Serializable, the input must be
 * serializable too, or writing the command fails. A null input is stored as null.
 */
package com.misaria.common.communication.command.interpreter.transmission.microservice.to;

import com.misaria.control.information.command.interpreter.transmission.microservice.MisaRiaMicroserviceTransmissionCommandInterpreterOperationType;

import java.io.Serializable;

/**
 * Command sent to the transmission port of a microservice: the operation and its input object.
 */
public class MisaRiaMicroserviceTransmissionInput implements Serializable {
    private MisaRiaMicroserviceTransmissionCommandInterpreterOperationType misaRiaMicroserviceTransmissionCommandInterpreterOperationType;
    /**
     * Typed as Object, so one envelope can carry the input of any operation, such as a
     * MisaRiaGetProcessInformationIn.
     */
    private Object input;

    public MisaRiaMicroserviceTransmissionInput(MisaRiaMicroserviceTransmissionCommandInterpreterOperationType misaRiaMicroserviceTransmissionCommandInterpreterOperationType, Object input) {
        this.misaRiaMicroserviceTransmissionCommandInterpreterOperationType = misaRiaMicroserviceTransmissionCommandInterpreterOperationType;
        this.input = input;
    }

    public MisaRiaMicroserviceTransmissionCommandInterpreterOperationType getMisaRiaMicroserviceTransmissionCommandInterpreterOperationType() {
        return misaRiaMicroserviceTransmissionCommandInterpreterOperationType;
    }
}
