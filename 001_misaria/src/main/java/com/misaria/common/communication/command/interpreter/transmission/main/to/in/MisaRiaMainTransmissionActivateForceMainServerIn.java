/*
 * Adds no fields to the base transmission input, so any data it carries is inherited.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;

/**
 * Request of the main server transmission operation ActivateForceMainServer.
 */
public class MisaRiaMainTransmissionActivateForceMainServerIn extends MisaRiaMainTransmissionBaseInTO {
    /**
     * Wraps the base class's text in this class name and braces, tagging log lines with the
     * request type.
     */
    @Override
    public String toString() {
        return "MisaRiaMainTransmissionActivateForceMainServerIn{" + super.toString() + "}";
    }
}
