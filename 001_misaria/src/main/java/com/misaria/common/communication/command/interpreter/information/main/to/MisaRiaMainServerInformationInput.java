/*
 * Pairs an information operation type with an untyped input object so both serialize together as
 * one command. Both fields are fixed once in the constructor with no null check. The input is
 * declared as Object, so serializing the command succeeds only if the object placed there is
 * itself serializable.
 */
package com.misaria.common.communication.command.interpreter.information.main.to;

import com.misaria.control.information.command.interpreter.information.main.MisaRiaMainServerInformationCommandInterpreterOperationType;

import java.io.Serializable;

/**
 * Command sent to the information port of a main server: the operation and its input object.
 */
public class MisaRiaMainServerInformationInput implements Serializable {
    private MisaRiaMainServerInformationCommandInterpreterOperationType misaRiaMainServerInformationCommandInterpreterOperationType;
    private Object input;

    public MisaRiaMainServerInformationInput(MisaRiaMainServerInformationCommandInterpreterOperationType misaRiaMainServerInformationCommandInterpreterOperationType, Object input) {
        this.misaRiaMainServerInformationCommandInterpreterOperationType = misaRiaMainServerInformationCommandInterpreterOperationType;
        this.input = input;
    }

    public MisaRiaMainServerInformationCommandInterpreterOperationType getMisaRiaMainServerInformationCommandInterpreterOperationType() {
        return misaRiaMainServerInformationCommandInterpreterOperationType;
    }
}
