/*
 * Answers GetMicroserviceRemotelyServicesNames with a list of service names.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import java.util.List;

/**
 * Answer of the main server transmission operation GetMicroserviceRemotelyServicesNames.
 */
public class MisaRiaMainTransmissionGetMicroserviceRemotelyServicesNamesOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Null until set; the list keeps the caller's order and any repeated names, since nothing here
     * sorts or deduplicates it. It is also shared by reference with the setter's caller.
     */
    private List<String> microserviceRemotelyServicesNames;

    public List<String> getMicroserviceRemotelyServicesNames() {
        return microserviceRemotelyServicesNames;
    }

    public void setMicroserviceRemotelyServicesNames(List<String> microserviceRemotelyServicesNames) {
        this.microserviceRemotelyServicesNames = microserviceRemotelyServicesNames;
    }
}
