/*
 * Answers GetTechnicalMicroservicesNames with a list of technical microservice names.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import java.util.List;

/**
 * Answer of the main server transmission operation GetTechnicalMicroservicesNames.
 */
public class MisaRiaMainTransmissionGetTechnicalMicroservicesNamesOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Null until set; the list is neither sorted nor deduplicated here, and is shared with the
     * caller.
     */
    private List<String> technicalMicroservicesNames;

    public List<String> getTechnicalMicroservicesNames() {
        return technicalMicroservicesNames;
    }

    public void setTechnicalMicroservicesNames(List<String> technicalMicroservicesNames) {
        this.technicalMicroservicesNames = technicalMicroservicesNames;
    }
}
