/*
 * Sends one main-server transmission command to a remote listening port and returns its result.
 * forwardCommand wraps the operation type and input in a MisaRiaMainServerTransmissionInput. It
 * forwards that through the inherited forwardCommand with the address, port, timeouts and print
 * function, then unwraps the MisaRiaMainServerTransmissionOutput. Remote global errors and any
 * local Throwable both reach the caller as MisaRiaEntryPointCommandForwarderException.
 */
package com.misaria.entrypoint.command.forwarder.transmission.main;

import com.misaria.common.communication.command.interpreter.transmission.main.to.MisaRiaMainServerTransmissionInput;
import com.misaria.common.communication.command.interpreter.transmission.main.to.MisaRiaMainServerTransmissionOutput;
import com.misaria.control.information.command.interpreter.transmission.main.MisaRiaMainServerTransmissionCommandInterpreterOperationType;
import com.misaria.entrypoint.command.forwarder.base.MisaRiaBaseEntryPointCommandForwarder;
import com.misaria.entrypoint.command.forwarder.exception.MisaRiaEntryPointCommandForwarderException;
import com.misaria.impl.util.communication.factory.socket.MisaRiaCommunicationProtocolUtilSocketFactory;
import com.misaria.impl.util.communication.function.PrintStreamFunction;

public class MisaRiaMainServerTransmissionEntryPointCommandForwarder extends MisaRiaBaseEntryPointCommandForwarder {

	public MisaRiaMainServerTransmissionEntryPointCommandForwarder() {
	}

	/**
	 * Hands the given socket factory to the base forwarder; the no-argument constructor instead
	 * relies on the base class's own no-argument constructor.
	 */
	public MisaRiaMainServerTransmissionEntryPointCommandForwarder(MisaRiaCommunicationProtocolUtilSocketFactory misaRiaCommunicationProtocolUtilSocketFactory) {
		super(misaRiaCommunicationProtocolUtilSocketFactory);
	}

	@SuppressWarnings("unchecked")
	public <T> T forwardCommand(MisaRiaMainServerTransmissionCommandInterpreterOperationType misaRiaMainServerTransmissionCommandInterpreterOperationType,
			Object input,
								String address, Integer serverTransmissionListeningPort,
								Integer connectionTimeout, Integer readTimeout, PrintStreamFunction printStreamFunction)
			throws MisaRiaEntryPointCommandForwarderException {
		
		try {
			MisaRiaMainServerTransmissionInput misaRiaMainServerTransmissionInput = new MisaRiaMainServerTransmissionInput(misaRiaMainServerTransmissionCommandInterpreterOperationType,
					input);
			
			MisaRiaMainServerTransmissionOutput misaRiaMainServerTransmissionOutput = (MisaRiaMainServerTransmissionOutput) super.forwardCommand(misaRiaMainServerTransmissionInput,
					address, serverTransmissionListeningPort, connectionTimeout, readTimeout, printStreamFunction);
			
			// isGlobalError marks a failure on the remote side; the remote stack is only available
			// here as text, so it is put into the message.
			if (misaRiaMainServerTransmissionOutput.isGlobalError()) {
				throw new MisaRiaEntryPointCommandForwarderException("an error occurred during executing command:"+misaRiaMainServerTransmissionCommandInterpreterOperationType + " - remote exception details:"+misaRiaMainServerTransmissionOutput.getThrowableStackAsString());
			}
			
			// Unchecked cast: a payload of the wrong type fails at the caller's assignment, not
			// inside this try.
			return (T) misaRiaMainServerTransmissionOutput.getOutput();
		}
		catch (Throwable th) {
			// This also catches the global-error exception thrown above, so that exception reaches
			// the caller nested as the cause.
			throw new MisaRiaEntryPointCommandForwarderException("an unexpected error occurred during executing command:"+misaRiaMainServerTransmissionCommandInterpreterOperationType+" caused by:", th);
		}
	}



}
