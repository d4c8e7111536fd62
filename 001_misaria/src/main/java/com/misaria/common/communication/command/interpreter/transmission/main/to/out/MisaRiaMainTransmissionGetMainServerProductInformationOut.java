/*
 * Answers GetMainServerProductInformation with one product information object, stored and returned
 * by reference.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.common.various.MisaRiaMainServerProductInformation;

/**
 * Answer of the main server transmission operation GetMainServerProductInformation.
 */
public class MisaRiaMainTransmissionGetMainServerProductInformationOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Null until set; the getter hands back the same object, so changes made through it also
     * affect this answer.
     */
    private MisaRiaMainServerProductInformation misaRiaMainServerProductInformation;

    public MisaRiaMainServerProductInformation getMisaRiaMainServerProductInformation() {
        return misaRiaMainServerProductInformation;
    }

    public void setMisaRiaMainServerProductInformation(MisaRiaMainServerProductInformation misaRiaMainServerProductInformation) {
        this.misaRiaMainServerProductInformation = misaRiaMainServerProductInformation;
    }
}
