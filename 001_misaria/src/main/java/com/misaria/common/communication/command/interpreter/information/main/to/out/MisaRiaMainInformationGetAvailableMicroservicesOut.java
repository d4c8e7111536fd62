package com.misaria.common.communication.command.interpreter.information.main.to.out;

import java.io.Serializable;
import java.util.List;

/**
 * Output of the GET_AVAILABLE_MICROSERVICES information operation: the names of the microservices available on the main server.
 */
public class MisaRiaMainInformationGetAvailableMicroservicesOut implements Serializable {
    private List<String> availableMicroservicesList;

    public List<String> getAvailableMicroservicesList() {
        return availableMicroservicesList;
    }

    public void setAvailableMicroservicesList(List<String> availableMicroservicesList) {
        this.availableMicroservicesList = availableMicroservicesList;
    }
}
