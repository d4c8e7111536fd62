/*
 * Declares no fields of its own; any data it carries comes from the base transmission input.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;

/**
 * Request of the main server transmission operation DeactivateMainServer.
 */
public class MisaRiaMainTransmissionDeactivateMainServerIn extends MisaRiaMainTransmissionBaseInTO {
    /**
     * Output is the class name around the base class's text, nothing more.
     */
    @Override
    public String toString() {
        return "MisaRiaMainTransmissionDeactivateMainServerIn{" + super.toString() + "}";
    }
}
