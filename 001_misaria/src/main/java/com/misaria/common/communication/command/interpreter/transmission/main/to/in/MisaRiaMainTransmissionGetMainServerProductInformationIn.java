/*
 * Declares no fields of its own, so any data it carries is inherited from the base transmission
 * input.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;

/**
 * Request of the main server transmission operation GetMainServerProductInformation.
 */
public class MisaRiaMainTransmissionGetMainServerProductInformationIn extends MisaRiaMainTransmissionBaseInTO {
    /**
     * Output is the class name around the base class's text, nothing more.
     */
    @Override
    public String toString() {
        return "MisaRiaMainTransmissionGetMainServerProductInformationIn{" + super.toString() + "}";
    }
}
