/*
 * Answers GetLocalMicroservicesInformation with a list of per-microservice availability details.
 * The list is stored and returned by reference, so it stays null when never set.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.common.communication.common.state.microservice.available.MisaRiaCommonMicroserviceAvailableStatusDetails;
import java.util.List;

/**
 * Answer of the main server transmission operation GetLocalMicroservicesInformation.
 */
public class MisaRiaMainTransmissionGetLocalMicroservicesInformationOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Null until set; list order and duplicates are whatever the caller supplied, since this class
     * neither sorts nor checks entries.
     */
    private List<MisaRiaCommonMicroserviceAvailableStatusDetails> misaRiaCommonMicroserviceAvailableStatusDetailsList;

    public List<MisaRiaCommonMicroserviceAvailableStatusDetails> getMisaRiaCommonMicroserviceAvailableStatusDetailsList() {
        return misaRiaCommonMicroserviceAvailableStatusDetailsList;
    }

    /**
     * Stores the caller's list itself, so adding to or removing from that list afterwards changes
     * this answer.
     */
    public void setMisaRiaCommonMicroserviceAvailableStatusDetailsList(List<MisaRiaCommonMicroserviceAvailableStatusDetails> misaRiaCommonMicroserviceAvailableStatusDetailsList) {
        this.misaRiaCommonMicroserviceAvailableStatusDetailsList = misaRiaCommonMicroserviceAvailableStatusDetailsList;
    }
}
