/*
 * Adds no fields to the base transmission input; any data it carries is inherited.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;

/**
 * Request of the main server transmission operation GetMainServerConfiguration.
 */
public class MisaRiaMainTransmissionGetMainServerConfigurationIn extends MisaRiaMainTransmissionBaseInTO {
    /**
     * Output is the class name around the base class's text, nothing more.
     */
    @Override
    public String toString() {
        return "MisaRiaMainTransmissionGetMainServerConfigurationIn{" + super.toString() + "}";
    }
}
