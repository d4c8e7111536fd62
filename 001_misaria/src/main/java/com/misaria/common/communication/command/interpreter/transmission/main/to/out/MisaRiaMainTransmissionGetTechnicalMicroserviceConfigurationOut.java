/*
 * Answers GetTechnicalMicroserviceConfiguration with one technical configuration object.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.common.configuration.technical.MisaRiaTechnicalConfiguration;

/**
 * Answer of the main server transmission operation GetTechnicalMicroserviceConfiguration.
 */
public class MisaRiaMainTransmissionGetTechnicalMicroserviceConfigurationOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Null until set; the getter returns the stored instance itself, so edits made through it
     * affect this answer too.
     */
    private MisaRiaTechnicalConfiguration misaRiaTechnicalConfiguration;

    public MisaRiaTechnicalConfiguration getMisaRiaTechnicalConfiguration() {
        return misaRiaTechnicalConfiguration;
    }

    public void setMisaRiaTechnicalConfiguration(MisaRiaTechnicalConfiguration misaRiaTechnicalConfiguration) {
        this.misaRiaTechnicalConfiguration = misaRiaTechnicalConfiguration;
    }
}
