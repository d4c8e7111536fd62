/*
 * Declares no fields of its own, so any data it carries is inherited from the base transmission
 * input.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;

/**
 * Request of the main server transmission operation GetMainServerDeactivationStatus.
 */
public class MisaRiaMainTransmissionGetMainServerDeactivationStatusIn extends MisaRiaMainTransmissionBaseInTO {
    /**
     * Wraps the base class's text in this class name and braces.
     */
    @Override
    public String toString() {
        return "MisaRiaMainTransmissionGetMainServerDeactivationStatusIn{" + super.toString() + "}";
    }
}
