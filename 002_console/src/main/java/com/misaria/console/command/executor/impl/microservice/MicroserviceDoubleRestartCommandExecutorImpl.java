/*
 * Reuses the restart executor's flow but replaces its update step so the chosen microservices
 * receive two restart requests in a row on the configured main server. The first call's return
 * value is discarded, and only the second call's transmission result is handed back to the caller.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;

import java.util.List;

public class MicroserviceDoubleRestartCommandExecutorImpl extends MicroserviceRestartCommandExecutorImpl {

	public MicroserviceDoubleRestartCommandExecutorImpl(ComponentContainer componentContainer, String microserviceName,
	                                                    boolean askConfirmation) {
		super(componentContainer, microserviceName, askConfirmation);
	}

	@Override
	protected MisaRiaMainServerTransmissionBaseOutTO updateMicroservices(List<String> microservicesNames)
	throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
		MainServerRunnable node = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
		// An exception from this first call propagates before the second request is sent, so the
		// second restart happens only if the first call returned normally.
		serverCommandRunner.restartMicroservices(node, microservicesNames);
		return serverCommandRunner.restartMicroservices(node, microservicesNames);
	}

}
