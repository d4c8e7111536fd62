/*
 * Lists the services of one or more running microservices on the configured main server as a table
 * with one row per service. An echo call first checks that the node answers, then the node's name
 * and zone are looked up, each with a fallback value. The argument is used as a single name, or,
 * if it contains '*', it is matched against the node's full microservice list through
 * NamesChooserUtil. Errors before the loop end the command with an error result, while errors
 * inside the loop only skip that microservice.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.output.impl.TableCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.util.NamesChooserUtil;
import com.misaria.console.util.StringUtil;
import com.misaria.console.util.exception.NamesChooserUtilException;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.microservice.types.MicroserviceStatus;

import java.util.Collections;
import java.util.List;

public class MicroserviceDetailsCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

	/**
	 * Either an exact microservice name or a pattern; the presence of '*' alone decides whether
	 * the node's full name list is fetched and filtered.
	 */
	private final String microserviceName;

	public MicroserviceDetailsCommandExecutorImpl(ComponentContainer componentContainer, String microserviceName) {
		super(componentContainer);
		this.microserviceName = microserviceName;
	}

	@Override
	public CommandResult execute() {
		MainServerRunnable node = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
		// The echo works as a reachability check: if it fails, no further calls are made, and the
		// error names the node by its human-readable id because the server name is not known yet.
		try {
			serverCommandRunner.echoServer(node);
		} catch (ServerCommandRunnerException e) {
			actionsLogger.error(e);
			return CommandResult.executedWithError("echo.error", node.getHumanReadableId());
		} catch (ServerCommandRunnerNotConnectedException e) {
			actionsLogger.error(e);
			return CommandResult.executedWithError(node.getHumanReadableId() + ": " + e.getMessage());
		}
		String nodeName;
		// A failed name lookup is not fatal; the human-readable id then takes the name's place in
		// every later row and message.
		try {
			nodeName = serverCommandRunner.getMainServerName(node);
		} catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
			actionsLogger.error(e);
			nodeName = node.getHumanReadableId();
		}
		String zoneName;
		// A failed zone lookup leaves "-" in the Zone column of every row.
		try {
			zoneName = serverCommandRunner.getMainServerZone(node);
		} catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
			actionsLogger.error(e);
			zoneName = "-";
		}
		TableCommandOutput tableCommandOutput = new TableCommandOutput();
		tableCommandOutput.setDataHeaders(
			"Zone",
			"Node",
			"Microservice",
			"Service"
		);
		List<String> microservices;
		// A '*' anywhere in the argument, e.g. "pay*", triggers pattern selection; without one the
		// name is used as given, without checking it against the node's list.
		if(microserviceName.contains("*")) {
			List<String> allMicroservicesNames;
			try {
				allMicroservicesNames = serverCommandRunner.getMicroservicesNames(node);
			} catch (ServerCommandRunnerException e) {
				actionsLogger.error(e);
				return CommandResult.executedWithError("microservice.details.error.get_microservices_names",
					nodeName, e.getMessage());
			} catch (ServerCommandRunnerNotConnectedException e) {
				actionsLogger.error(e);
				return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
			}
			try {
				microservices = NamesChooserUtil.chooseMicroservicesNames(microserviceName, allMicroservicesNames);
			} catch (NamesChooserUtilException e) {
				actionsLogger.error(e);
				return CommandResult.executedWithError("microservice.details.error.selecting_microservices_names", e.getMessage());
			}
		} else {
			microservices = Collections.singletonList(microserviceName);
		}
		// Sorting, together with the per-microservice service sort below, gives rows in
		// alphabetical order: for inputs b and a, all of a's services come before b's.
		microservices.sort(String::compareTo);
		// Every failure inside this loop is printed to stderr and skips only the current
		// microservice, so the result is still reported as correct, possibly with an empty table.
		for(String microservice : microservices) {
			MicroserviceRuntimeDetails microserviceRuntimeDetails;
			try {
				microserviceRuntimeDetails = serverCommandRunner
					.getMicroserviceRuntimeDetails(node, microservice);
			} catch (ServerCommandRunnerException e) {
				actionsLogger.error(e);
				printStream.stdErrPrintln("microservice.details.error.get_microservice_status",
					nodeName, e.getMessage());
				continue;
			} catch (ServerCommandRunnerNotConnectedException e) {
				actionsLogger.error(e);
				printStream.stdErrPrintln(nodeName + ": " + e.getMessage());
				continue;
			}
			// Only RUNNING microservices are asked for their services; any other status gets an
			// info line on stdout and adds no rows.
			if(!microserviceRuntimeDetails.getStatus().equals(MicroserviceStatus.RUNNING)) {
				printStream.stdOutPrintln("microservice.details.info.wont_list_due_to_not_running",
					StringUtil.microserviceHumanReadableId(nodeName, microservice));
				continue;
			}
			List<String> microserviceServices;
			try {
				microserviceServices = serverCommandRunner.getMicroserviceServices(node, microservice);
				microserviceServices.sort(String::compareTo);
			} catch (ServerCommandRunnerException e) {
				actionsLogger.error(e);
				printStream.stdErrPrintln("microservice.details.error.get_microservice_services",
					StringUtil.microserviceHumanReadableId(nodeName, microservice), e.getMessage());
				continue;
			} catch (ServerCommandRunnerNotConnectedException e) {
				actionsLogger.error(e);
				printStream.stdErrPrintln(nodeName + ": " + e.getMessage());
				continue;
			}
			// A running microservice with zero services adds no row at all.
			for(String serviceName : microserviceServices) {
				tableCommandOutput.addDataRow(
					zoneName,
					nodeName,
					microservice,
					serviceName
				);
			}
		}
		return CommandResult.executedCorrectly(tableCommandOutput);
	}

}
