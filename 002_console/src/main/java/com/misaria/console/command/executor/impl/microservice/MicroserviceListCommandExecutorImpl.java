/*
 * Builds a table with one row per microservice on the configured main server, showing its type,
 * configured version and number of services. After an echo reachability check and name and zone
 * lookups with fallbacks, it fetches all microservice names and queries each one for runtime
 * details, configuration attributes and, if it is running, its services. Per-microservice failures
 * are printed to stderr and shown as "N/A" cells instead of dropping the row. Between remote calls
 * the thread's interrupt flag is checked, so a cancelled command stops with
 * CommandInterruptedException instead of completing the table.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.output.impl.TableCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.command.runner.exception.CommandInterruptedException;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.util.StringUtil;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.Attributes;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.map.exceptions.ConfigurationAttributesMapException;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.ConfigurationAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.microservice.types.MicroserviceStatus;

import java.util.List;

public class MicroserviceListCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

	public MicroserviceListCommandExecutorImpl(ComponentContainer componentContainer) {
		super(componentContainer);
	}

	@Override
	public CommandResult execute() {
		MainServerRunnable node = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
		try {
			serverCommandRunner.echoServer(node);
		} catch (ServerCommandRunnerException e) {
			actionsLogger.error(e);
			return CommandResult.executedWithError("echo.error", node.getHumanReadableId());
		} catch (ServerCommandRunnerNotConnectedException e) {
			actionsLogger.error(e);
			return CommandResult.executedWithError(node.getHumanReadableId() + ": " + e.getMessage());
		}
		// isInterrupted does not clear the flag, so any later interruption check also sees it.
		if(Thread.currentThread().isInterrupted()) {
			throw new CommandInterruptedException();
		}
		// On failure the human-readable id stands in for the server name in rows and messages.
		String nodeName;
		try {
			nodeName = serverCommandRunner.getMainServerName(node);
		} catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
			actionsLogger.error(e);
			nodeName = node.getHumanReadableId();
		}
		String zoneName;
		try {
			zoneName = serverCommandRunner.getMainServerZone(node);
		} catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
			actionsLogger.error(e);
			// A dash marks an unknown zone in every row.
			zoneName = "-";
		}
		TableCommandOutput tableCommandOutput = new TableCommandOutput();
		tableCommandOutput.setDataHeaders(
			"Zone",
			"Node",
			"Microservice",
			"Type",
			"Version",
			"#Services"
		);
		// All names are listed in the order the server returns them; no filtering or sorting is
		// applied here.
		List<String> microservicesNames;
		try {
			// This is the only per-command call whose failure ends the whole command, since
			// without names there are no rows to build.
			microservicesNames = serverCommandRunner.getMicroservicesNames(node);
		} catch (ServerCommandRunnerException e) {
			actionsLogger.error(e);
			return CommandResult.executedWithError("microservice.list.error.get_microservices_names",
				nodeName, e.getMessage());
		} catch (ServerCommandRunnerNotConnectedException e) {
			actionsLogger.error(e);
			return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
		}
		if(Thread.currentThread().isInterrupted()) {
			throw new CommandInterruptedException();
		}
		for(String microservice : microservicesNames) {
			MicroserviceRuntimeDetails microserviceRuntimeDetails;
			try {
				microserviceRuntimeDetails = serverCommandRunner
						.getMicroserviceRuntimeDetails(node, microservice);
			} catch (ServerCommandRunnerException e) {
				actionsLogger.error(e);
				printStream.stdErrPrintln("microservice.list.error.get_microservice_status",
						nodeName, e.getMessage());
				// Null details still produce a row, with "N/A" for Type and for the service count.
				microserviceRuntimeDetails = null;
			} catch (ServerCommandRunnerNotConnectedException e) {
				actionsLogger.error(e);
				printStream.stdErrPrintln(nodeName + ": " + e.getMessage());
				microserviceRuntimeDetails = null;
			}
			if(Thread.currentThread().isInterrupted()) {
				throw new CommandInterruptedException();
			}
			Attributes microserviceConfigurationAttributes;
			try {
				microserviceConfigurationAttributes = serverCommandRunner
						.getMicroserviceConfigurationAttributes(node, microservice);
			} catch (ServerCommandRunnerException e) {
				actionsLogger.error(e);
				printStream.stdErrPrintln("microservice.list.error.get_microservice_configuration",
						nodeName, e.getMessage());
				microserviceConfigurationAttributes = null;
			} catch (ServerCommandRunnerNotConnectedException e) {
				actionsLogger.error(e);
				printStream.stdErrPrintln(nodeName + ": " + e.getMessage());
				microserviceConfigurationAttributes = null;
			}
			if(Thread.currentThread().isInterrupted()) {
				throw new CommandInterruptedException();
			}
			// The version comes from the "PROPERTIES:version" configuration attribute; missing
			// attributes or a lookup error leave it null, shown as "N/A".
			String version = null;
			if(microserviceConfigurationAttributes != null) {
				try {
					version = (String) microserviceConfigurationAttributes.getAttribute(
							new ConfigurationAttribute("PROPERTIES:version"));
				} catch (ConfigurationAttributesMapException e) {
					actionsLogger.error(e);
					version = null;
				}
			}
			// -1 means an unknown count: details missing, a status other than RUNNING, or a failed
			// services call. For example, a stopped microservice shows "N/A", a running one with
			// three services shows "3", and a running one with none shows "0".
			Integer servicesCount;
			if(microserviceRuntimeDetails != null) {
				try {
					if(!microserviceRuntimeDetails.getStatus().equals(MicroserviceStatus.RUNNING)) {
						servicesCount = -1;
					} else {
						servicesCount = serverCommandRunner.getMicroserviceServices(node, microservice).size();
					}
				} catch (ServerCommandRunnerException e) {
					actionsLogger.error(e);
					printStream.stdErrPrintln("microservice.list.error.get_microservice_services",
							StringUtil.microserviceHumanReadableId(nodeName, microservice), e.getMessage());
					servicesCount = -1;
				} catch (ServerCommandRunnerNotConnectedException e) {
					actionsLogger.error(e);
					printStream.stdErrPrintln(nodeName + ": " + e.getMessage());
					servicesCount = -1;
				}
			} else {
				servicesCount = -1;
			}
			if(Thread.currentThread().isInterrupted()) {
				throw new CommandInterruptedException();
			}
			// Exactly one row is added per microservice name, even when every lookup for it
			// failed.
			tableCommandOutput.addDataRow(
				zoneName,
				nodeName,
				microservice,
				microserviceRuntimeDetails != null ? microserviceRuntimeDetails.getType().toString() : "N/A",
				version != null ? version : "N/A",
				servicesCount < 0 ? "N/A" : String.valueOf(servicesCount)
			);
			if(Thread.currentThread().isInterrupted()) {
				throw new CommandInterruptedException();
			}
		}
		return CommandResult.executedCorrectly(tableCommandOutput);
	}

}
