/*
 * Declares no fields of its own, so any data it carries is inherited from the base input.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;

/**
 * Request of the main server transmission operation GetMainServerInformation.
 */
public class MisaRiaMainTransmissionGetMainServerInformationIn extends MisaRiaMainTransmissionBaseInTO {
    /**
     * Wraps the base class's text in this class name and braces.
     */
    @Override
    public String toString() {
        return "MisaRiaMainTransmissionGetMainServerInformationIn{" + super.toString() + "}";
    }
}
