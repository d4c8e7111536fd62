/*
 * Sends one microservice transmission command to a remote port and returns its result.
 * forwardCommand wraps the operation type and input in a MisaRiaMicroserviceTransmissionInput. It
 * sends that through the inherited forwardCommand and unwraps the
 * MisaRiaMicroserviceTransmissionOutput. Remote global errors and local failures both become
 * MisaRiaEntryPointCommandForwarderException.
 */
package com.misaria.entrypoint.command.forwarder.transmission.microservice;

import com.misaria.common.communication.command.interpreter.transmission.microservice.to.MisaRiaMicroserviceTransmissionInput;
import com.misaria.common.communication.command.interpreter.transmission.microservice.to.MisaRiaMicroserviceTransmissionOutput;
import com.misaria.control.information.command.interpreter.transmission.microservice.MisaRiaMicroserviceTransmissionCommandInterpreterOperationType;
import com.misaria.entrypoint.command.forwarder.base.MisaRiaBaseEntryPointCommandForwarder;
import com.misaria.entrypoint.command.forwarder.exception.MisaRiaEntryPointCommandForwarderException;
import com.misaria.impl.util.communication.function.PrintStreamFunction;

public class MisaRiaMicroserviceTransmissionEntryPointCommandForwarder extends MisaRiaBaseEntryPointCommandForwarder {

	@SuppressWarnings("unchecked")
	public <T> T forwardCommand(MisaRiaMicroserviceTransmissionCommandInterpreterOperationType misaRiaMicroserviceTransmissionCommandInterpreterOperationType,
			Object input,
								String address, Integer microserviceTransmissionPort,
								Integer connectionTimeout, Integer readTimeout, PrintStreamFunction printStreamFunction)
			throws MisaRiaEntryPointCommandForwarderException {
		
		try {
			MisaRiaMicroserviceTransmissionInput misaRiaMicroserviceTransmissionInput = new MisaRiaMicroserviceTransmissionInput(misaRiaMicroserviceTransmissionCommandInterpreterOperationType,
					input);
			
			// A reply that is not a MisaRiaMicroserviceTransmissionOutput raises
			// ClassCastException, which the catch below wraps.
			MisaRiaMicroserviceTransmissionOutput misaRiaMicroserviceTransmissionOutput = (MisaRiaMicroserviceTransmissionOutput) super.forwardCommand(misaRiaMicroserviceTransmissionInput,
					address, microserviceTransmissionPort, connectionTimeout, readTimeout, printStreamFunction);
			
			if (misaRiaMicroserviceTransmissionOutput.isGlobalError()) {
				throw new MisaRiaEntryPointCommandForwarderException("an error occurred during executing command:"+misaRiaMicroserviceTransmissionCommandInterpreterOperationType + " - remote exception details:"+misaRiaMicroserviceTransmissionOutput.getThrowableStackAsString());
			}
			
			// The cast to T is unchecked, so a payload of the wrong type fails only where the
			// caller assigns it.
			return (T) misaRiaMicroserviceTransmissionOutput.getOutput();
		}
		catch (Throwable th) {
			// The global-error exception from above is caught here too and reaches the caller as
			// the cause of this one.
			throw new MisaRiaEntryPointCommandForwarderException("an unexpected error occurred during executing command:"+misaRiaMicroserviceTransmissionCommandInterpreterOperationType+" caused by:", th);
		}
	}



}
