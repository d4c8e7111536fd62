/*
 * Sends one main-server information command to a remote endpoint and returns its result.
 * forwardCommand packs the operation type and input into a MisaRiaMainServerInformationInput. It
 * passes that, with the address, port, timeouts and print function, to the inherited
 * forwardCommand and reads the reply as a MisaRiaMainServerInformationOutput. A reply flagged as a
 * global error, or any Throwable along the way, reaches the caller as
 * MisaRiaEntryPointCommandForwarderException.
 */
package com.misaria.entrypoint.command.forwarder.information.main;

import com.misaria.common.communication.command.interpreter.information.main.to.MisaRiaMainServerInformationInput;
import com.misaria.common.communication.command.interpreter.information.main.to.MisaRiaMainServerInformationOutput;
import com.misaria.control.information.command.interpreter.information.main.MisaRiaMainServerInformationCommandInterpreterOperationType;
import com.misaria.entrypoint.command.forwarder.base.MisaRiaBaseEntryPointCommandForwarder;
import com.misaria.entrypoint.command.forwarder.exception.MisaRiaEntryPointCommandForwarderException;
import com.misaria.impl.util.communication.function.PrintStreamFunction;

public class MisaRiaMainServerInformationEntryPointCommandForwarder extends MisaRiaBaseEntryPointCommandForwarder {

	@SuppressWarnings("unchecked")
	public <T> T forwardCommand(MisaRiaMainServerInformationCommandInterpreterOperationType misaRiaMainServerInformationCommandInterpreterOperationType,
								Object input,
								String address, Integer transmissionPort,
								Integer connectionTimeout, Integer readTimeout, PrintStreamFunction printStreamFunction)
			throws MisaRiaEntryPointCommandForwarderException {
		
		try {
			MisaRiaMainServerInformationInput misaRiaMainServerInformationInput = new MisaRiaMainServerInformationInput(misaRiaMainServerInformationCommandInterpreterOperationType,
					input);
			
			// The base result is cast to the output type; a reply of another type raises
			// ClassCastException, which the catch below wraps.
			MisaRiaMainServerInformationOutput misaRiaMainServerInformationOutput = (MisaRiaMainServerInformationOutput) super.forwardCommand(misaRiaMainServerInformationInput,
					address, transmissionPort, connectionTimeout, readTimeout, printStreamFunction);
			
			if (misaRiaMainServerInformationOutput.isGlobalError()) {
				throw new MisaRiaEntryPointCommandForwarderException("an error occurred during executing command:"+misaRiaMainServerInformationCommandInterpreterOperationType + " - remote exception details:"+misaRiaMainServerInformationOutput.getThrowableStackAsString());
			}
			
			// The cast to T is unchecked and erased, so a payload of the wrong type fails only at
			// the caller's assignment, outside this catch.
			return (T) misaRiaMainServerInformationOutput.getOutput();
		}
		catch (Throwable th) {
			// Catching Throwable also catches the global-error exception thrown above, so the
			// caller receives it as the cause of this outer one.
			throw new MisaRiaEntryPointCommandForwarderException("an unexpected error occurred during executing command:"+misaRiaMainServerInformationCommandInterpreterOperationType+" caused by:", th);
		}
	}



}
