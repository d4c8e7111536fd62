/*
 * Builds a status table for one or more microservices on the configured main server node. It first
 * echoes the node, and stops with an error if that fails; node name and zone lookups fall back to
 * placeholders instead. A name containing '*' is expanded against the node's microservice list.
 * For each name, in sorted order, it queries runtime details, OS process details, deactivation and
 * availability. A failed query is logged, printed to stderr and shown as a placeholder cell, so
 * one bad microservice never drops the rest of the table. Interrupt checks between remote calls
 * throw CommandInterruptedException.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.output.impl.TableCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.command.runner.exception.CommandInterruptedException;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.util.NamesChooserUtil;
import com.misaria.console.util.StringUtil;
import com.misaria.console.util.exception.NamesChooserUtilException;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceOSRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceRuntimeDetails;

import java.util.Collections;
import java.util.List;

public class MicroserviceStatusCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

    /**
     * Either an exact microservice name or a pattern; containing '*' is what selects expansion
     * against the node's list.
     */
    private final String microserviceName;

    public MicroserviceStatusCommandExecutorImpl(ComponentContainer componentContainer, String microserviceName) {
        super(componentContainer);
        this.microserviceName = microserviceName;
    }

    @Override
    public CommandResult execute() {
        // The target node comes from the component container on every call rather than being held
        // by this executor.
        MainServerRunnable node = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        try {
            // The echo acts as a connectivity check: either exception type ends the command here
            // with no table at all.
            serverCommandRunner.echoServer(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("echo.error", node.getHumanReadableId());
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            // A not-connected failure uses the exception's raw message prefixed with the node id
            // instead of a translation key.
            return CommandResult.executedWithError(node.getHumanReadableId() + ": " + e.getMessage());
        }

        String nodeName;
        try {
            // A failed name lookup is not fatal; the human-readable id keeps every row labelled.
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        String zoneName;
        try {
            // A failed zone lookup fills the Zone column with "-".
            zoneName = serverCommandRunner.getMainServerZone(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            zoneName = "-";
        }

        TableCommandOutput tableCommandOutput = new TableCommandOutput();
        // Seven headers whose order must match the seven values passed to addDataRow at the end of
        // the loop.
        tableCommandOutput.setDataHeaders("Zone", "Node", "Microservice", "ProcessID", "Status", "Available", "Activated");

        List<String> microservices;
        // In the wildcard branch, failing to list names or to match the pattern aborts the whole
        // command, unlike the per-microservice failures below.
        if (microserviceName.contains("*")) {
            List<String> allMicroservicesNames;
            try {
                allMicroservicesNames = serverCommandRunner.getMicroservicesNames(node);
            } catch (ServerCommandRunnerException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError("microservice.status.error.get_microservices_names", nodeName, e.getMessage());
            } catch (ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
            }

            try {
                microservices = NamesChooserUtil.chooseMicroservicesNames(microserviceName, allMicroservicesNames);
            } catch (NamesChooserUtilException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError("microservice.status.error.selecting_microservices_names", e.getMessage());
            }
        } else {
            // An exact name is used as given without checking that it exists; a missing one just
            // shows up through the per-row query errors.
            microservices = Collections.singletonList(microserviceName);
        }

        // Rows come out alphabetically, e.g. names "b", "a" give rows for "a" then "b".
        microservices.sort(String::compareTo);

        // An interrupt throws rather than returning a partial table, so rows already collected are
        // discarded.
        if (Thread.currentThread().isInterrupted()) {
            throw new CommandInterruptedException();
        }

        for (String microservice : microservices) {
            if (Thread.currentThread().isInterrupted()) {
                throw new CommandInterruptedException();
            }

            MicroserviceRuntimeDetails microserviceRuntimeDetails;
            // Each of the four queries fails independently, leaving its value null so the row can
            // still be built from the others.
            try {
                microserviceRuntimeDetails = serverCommandRunner.getMicroserviceRuntimeDetails(node, microservice);
            } catch (ServerCommandRunnerException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln("microservice.status.error.get_microservice_status", nodeName, e.getMessage());
                microserviceRuntimeDetails = null;
            } catch (ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln(nodeName + ": " + e.getMessage());
                microserviceRuntimeDetails = null;
            }

            // Interrupt is rechecked only after the first query; the remaining three run without a
            // check between them.
            if (Thread.currentThread().isInterrupted()) {
                throw new CommandInterruptedException();
            }

            MicroserviceOSRuntimeDetails microserviceOSRuntimeDetails;
            try {
                microserviceOSRuntimeDetails = serverCommandRunner.getMicroserviceOSRuntimeDetails(node, microservice);
            } catch (ServerCommandRunnerException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln("microservice.status.error.get_microservice_os_process_details", nodeName, e.getMessage());
                microserviceOSRuntimeDetails = null;
            } catch (ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln(nodeName + ": " + e.getMessage());
                microserviceOSRuntimeDetails = null;
            }

            Boolean isMicroserviceDeactivated;
            try {
                isMicroserviceDeactivated = serverCommandRunner.isMicroserviceDeactivated(node, microservice);
            } catch (ServerCommandRunnerException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln("microservice.status.error.is_microservice_deactivated", nodeName, e.getMessage());
                isMicroserviceDeactivated = null;
            } catch (ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln(nodeName + ": " + e.getMessage());
                isMicroserviceDeactivated = null;
            }

            Boolean isMicroserviceAvailable;
            try {
                isMicroserviceAvailable = serverCommandRunner.isMicroserviceAvailable(node, microservice);
            } catch (ServerCommandRunnerException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln("microservice.status.error.is_microservice_available", nodeName, e.getMessage());
                isMicroserviceAvailable = null;
            } catch (ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln(nodeName + ": " + e.getMessage());
                isMicroserviceAvailable = null;
            }

            // "none" covers failed OS details, missing nested runtime details and a missing
            // process id alike.
            String microservicePID = "none";
            if (microserviceOSRuntimeDetails != null && microserviceOSRuntimeDetails.getRuntimeDetails() != null && microserviceOSRuntimeDetails.getRuntimeDetails().getProcessId() != null) {
                microservicePID = microserviceOSRuntimeDetails.getRuntimeDetails().getProcessId();
            }

            // "?" appears only when the runtime details query failed.
            String microserviceStatus = "?";
            if (microserviceRuntimeDetails != null) {
                microserviceStatus = StringUtil.microserviceStatusAsStringFromRuntimeDetails(microserviceRuntimeDetails);
            }

            String microserviceAvailability = "?";
            if (isMicroserviceAvailable != null) {
                if (isMicroserviceAvailable) {
                    microserviceAvailability = "yes";
                } else {
                    microserviceAvailability = "no";
                }
            }

            // Reported as activation, so the deactivated flag is inverted: true gives "no", false
            // gives "yes".
            String microserviceActivated = "?";
            if (isMicroserviceDeactivated != null) {
                if (isMicroserviceDeactivated) {
                    microserviceActivated = "no";
                } else {
                    microserviceActivated = "yes";
                }
            }

            tableCommandOutput.addDataRow(zoneName, nodeName, microservice, microservicePID, microserviceStatus, microserviceAvailability, microserviceActivated);
        }

        // Once the loop completes the result counts as correct even if every row holds
        // placeholders, since errors went to stderr.
        return CommandResult.executedCorrectly(tableCommandOutput);
    }
}
