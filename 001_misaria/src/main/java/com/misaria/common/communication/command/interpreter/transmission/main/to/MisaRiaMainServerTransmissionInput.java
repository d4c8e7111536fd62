/*
 * Pairs a transmission operation type with an untyped input object, both fixed once in the
 * constructor without null checks. Because the input is declared as Object, serializing the
 * command succeeds only when the object placed there is itself serializable.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to;

import com.misaria.control.information.command.interpreter.transmission.main.MisaRiaMainServerTransmissionCommandInterpreterOperationType;

import java.io.Serializable;

/**
 * Command sent to the transmission port of a main server: the operation and its input object.
 */
public class MisaRiaMainServerTransmissionInput implements Serializable {
    private MisaRiaMainServerTransmissionCommandInterpreterOperationType misaRiaMainServerTransmissionCommandInterpreterOperationType;
    private Object input;

    public MisaRiaMainServerTransmissionInput(MisaRiaMainServerTransmissionCommandInterpreterOperationType misaRiaMainServerTransmissionCommandInterpreterOperationType, Object input) {
        this.misaRiaMainServerTransmissionCommandInterpreterOperationType = misaRiaMainServerTransmissionCommandInterpreterOperationType;
        this.input = input;
    }

    public MisaRiaMainServerTransmissionCommandInterpreterOperationType getMisaRiaMainServerTransmissionCommandInterpreterOperationType() {
        return misaRiaMainServerTransmissionCommandInterpreterOperationType;
    }

    /**
     * Returned as Object, so the caller casts it to the concrete request type; a mismatched cast
     * fails with ClassCastException.
     */
    public Object getInput() {
        return input;
    }
}
