/*
 * Adds one echo string to the base transmission input.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;

/**
 * Request of the main server transmission operation Echo.
 */
public class MisaRiaMainTransmissionEchoIn extends MisaRiaMainTransmissionBaseInTO {
    private String echo;

    public String getEcho() {
        return echo;
    }

    public void setEcho(String echo) {
        this.echo = echo;
    }

    /**
     * Prints the echo text in full before the base class's text, so a long echo yields an equally
     * long log line.
     */
    @Override
    public String toString() {
        return "MisaRiaMainTransmissionEchoIn{" + "echo=" + echo + ", " + super.toString() + "}";
    }
}
