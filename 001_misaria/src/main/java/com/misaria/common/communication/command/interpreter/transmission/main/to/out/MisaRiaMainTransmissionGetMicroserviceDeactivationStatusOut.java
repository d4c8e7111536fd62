/*
 * Answers GetMicroserviceDeactivationStatus with one deactivation flag.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;

/**
 * Answer of the main server transmission operation GetMicroserviceDeactivationStatus.
 */
public class MisaRiaMainTransmissionGetMicroserviceDeactivationStatusOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Boxed Boolean with three states: null when never set, true or false otherwise; unboxing null
     * throws NullPointerException.
     */
    private Boolean deactivated;

    public Boolean getDeactivated() {
        return deactivated;
    }

    public void setDeactivated(Boolean deactivated) {
        this.deactivated = deactivated;
    }
}
