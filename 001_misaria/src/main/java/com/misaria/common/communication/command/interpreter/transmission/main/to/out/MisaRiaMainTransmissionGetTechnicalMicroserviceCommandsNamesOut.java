/*
 * Answers GetTechnicalMicroserviceCommandsNames with a list of command names.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import java.util.List;

/**
 * Answer of the main server transmission operation GetTechnicalMicroserviceCommandsNames.
 */
public class MisaRiaMainTransmissionGetTechnicalMicroserviceCommandsNamesOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Null until set; order and duplicates are kept as supplied, and the list is shared by
     * reference with the setter's caller.
     */
    private List<String> commandsNames;

    public List<String> getCommandsNames() {
        return commandsNames;
    }

    public void setCommandsNames(List<String> commandsNames) {
        this.commandsNames = commandsNames;
    }
}
