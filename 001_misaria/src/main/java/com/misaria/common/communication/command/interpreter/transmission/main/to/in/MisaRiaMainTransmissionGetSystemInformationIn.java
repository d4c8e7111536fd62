/*
 * Declares no fields of its own; any data it carries is inherited from the base input.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;

/**
 * Request of the main server transmission operation GetSystemInformation.
 */
public class MisaRiaMainTransmissionGetSystemInformationIn extends MisaRiaMainTransmissionBaseInTO {
    /**
     * Wraps the base class's text in this class name and braces.
     */
    @Override
    public String toString() {
        return "MisaRiaMainTransmissionGetSystemInformationIn{" + super.toString() + "}";
    }
}
