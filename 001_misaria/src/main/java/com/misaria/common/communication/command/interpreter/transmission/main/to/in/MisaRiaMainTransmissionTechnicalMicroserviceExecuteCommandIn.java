/*
 * Names a technical microservice and one command to run on it in a
 * TechnicalMicroserviceExecuteCommand request. Both strings start as null, sit beside the
 * inherited doOperation flag, and are printed by toString before the base text.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.in;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;

/**
 * Request of the main server transmission operation TechnicalMicroserviceExecuteCommand.
 */
public class MisaRiaMainTransmissionTechnicalMicroserviceExecuteCommandIn extends MisaRiaMainTransmissionBaseInTO {
    /**
     * Null until set; this class does not check that the named technical microservice exists.
     */
    private String technicalMicroserviceName;
    /**
     * Stored as a plain string; nothing here limits which command names are accepted.
     */
    private String commandName;

    public String getTechnicalMicroserviceName() {
        return technicalMicroserviceName;
    }

    public void setTechnicalMicroserviceName(String technicalMicroserviceName) {
        this.technicalMicroserviceName = technicalMicroserviceName;
    }

    public String getCommandName() {
        return commandName;
    }

    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    @Override
    public String toString() {
        // With name t and command c this prints technicalMicroserviceName=t, commandName=c,
        // followed by the base text.
        return "MisaRiaMainTransmissionTechnicalMicroserviceExecuteCommandIn{" + "technicalMicroserviceName=" + technicalMicroserviceName + ", " + "commandName=" + commandName + ", " + super.toString() + "}";
    }
}
