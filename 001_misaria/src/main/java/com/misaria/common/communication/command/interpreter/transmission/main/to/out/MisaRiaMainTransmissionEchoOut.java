/*
 * Answers an Echo operation with a single string that starts as null and is returned unchanged by
 * its getter.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;

/**
 * Answer of the main server transmission operation Echo.
 */
public class MisaRiaMainTransmissionEchoOut extends MisaRiaMainServerTransmissionBaseOutTO {
    private String echo;

    public String getEcho() {
        return echo;
    }

    public void setEcho(String echo) {
        this.echo = echo;
    }
}
