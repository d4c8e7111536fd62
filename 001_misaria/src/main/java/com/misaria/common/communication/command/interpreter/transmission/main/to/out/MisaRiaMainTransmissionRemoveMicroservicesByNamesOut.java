package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;

/**
 * Answer of the main server transmission operation RemoveMicroservicesByNames.
 */
public class MisaRiaMainTransmissionRemoveMicroservicesByNamesOut extends MisaRiaMainServerTransmissionBaseOutTO {
}
