/*
 * Answers GetMainServerDeactivationStatus with two separate flags, one for a normal deactivation
 * and one for a forced one.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;

/**
 * Answer of the main server transmission operation GetMainServerDeactivationStatus.
 */
public class MisaRiaMainTransmissionGetMainServerDeactivationStatusOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Boxed, so it can be null as well as true or false; unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean deactivated;
    /**
     * Set independently of deactivated; nothing here keeps the two flags consistent with each
     * other.
     */
    private Boolean forceDeactivated;

    public Boolean getDeactivated() {
        return deactivated;
    }

    public void setDeactivated(Boolean deactivated) {
        this.deactivated = deactivated;
    }

    public Boolean getForceDeactivated() {
        return forceDeactivated;
    }

    public void setForceDeactivated(Boolean forceDeactivated) {
        this.forceDeactivated = forceDeactivated;
    }
}
