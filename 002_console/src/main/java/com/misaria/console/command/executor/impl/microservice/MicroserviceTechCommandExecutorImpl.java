/*
 * Runs a named command against one or more technical microservices on the configured main server
 * or, when the command is "status", builds a table of their process details instead. Both paths
 * first echo the server as a reachability check and resolve a node display name. They then expand
 * the target name: a name containing "*" is matched against the server's list by NamesChooserUtil,
 * while any other name is used as is and, unless force is set, must appear in that list. Failures
 * before the per-microservice loop end the call with an error result. Failures inside the loop are
 * printed to stderr and that microservice is skipped, so the others still run.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.common.configuration.technical.MisaRiaTechnicalConfiguration;
import com.misaria.common.technical.runtime.MisaRiaCommonOSProcessAsTechnicalRuntimeDetail;
import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.output.impl.TableCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.translation.TranslationBundle;
import com.misaria.console.util.NamesChooserUtil;
import com.misaria.console.util.exception.NamesChooserUtilException;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.pojo.TechnicalMicroserviceOSRuntimeDetails;

import java.util.Collections;
import java.util.List;

/**
 * Command executor for technical microservice executing custom command
 */
public class MicroserviceTechCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

    /**
     * Name of technical microservice to run command for
     */
    private final String technicalMicroserviceName;
    /**
     * Command to run
     */
    private final String command;
    /**
     * Should be command ran without checking it
     */
    private final Boolean force;

    /**
     * Create executor
     *
     * @param componentContainer        component container
     * @param technicalMicroserviceName name of technical microservice to run command for
     * @param command                   command to run, when 'status' passed, status will be shown for microservice
     * @param force                     should be command ran without checking it
     */
    public MicroserviceTechCommandExecutorImpl(ComponentContainer componentContainer,
                                               String technicalMicroserviceName,
                                               String command,
                                               Boolean force) {
        super(componentContainer);
        this.technicalMicroserviceName = technicalMicroserviceName;
        this.command = command;
        this.force = force;
    }

    @Override
    public CommandResult execute() {
        // The match is exact and case-sensitive, so a command literally named "status" can never
        // be sent remotely. A null command throws NullPointerException here.
        if (command.equals("status"))
            return executeLocalStatusCommand();
        else
            return executeRemoteCommand();
    }

    private CommandResult executeRemoteCommand() {
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        try {
            // The echo only proves the server answers. If it fails, nothing else is tried and an
            // error result carrying the node's id is returned.
            serverCommandRunner.echoServer(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("echo.error", node.getHumanReadableId());
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            // A not-connected failure is reported as the node id joined to the exception message,
            // not through a translation key.
            return CommandResult.executedWithError(
                    node.getHumanReadableId() + ": " + e.getMessage());
        }

        String nodeName;
        try {
            // The server name is used only in messages. If it cannot be read, the node's human
            // readable id stands in and execution continues.
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        List<String> technicalMicroservices;
        // A "*" anywhere in the name switches to pattern selection. The names then come from the
        // server itself, so force has no effect on this branch.
        if (technicalMicroserviceName.contains("*")) {
            List<String> allTechnicalMicroservicesNames;
            try {
                allTechnicalMicroservicesNames = serverCommandRunner.getTechnicalMicroservicesNames(node);
            } catch (ServerCommandRunnerException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError(
                        "microservice.tech.error.getting_technical_microservices_names", nodeName, e.getMessage());

            } catch (ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError(
                        node.getHumanReadableId() + ": " + e.getMessage());
            }

            try {
                // Any error from the pattern selection aborts the whole command before a single
                // microservice is touched.
                technicalMicroservices =
                        NamesChooserUtil.chooseMicroservicesNames(technicalMicroserviceName, allTechnicalMicroservicesNames);
            } catch (NamesChooserUtilException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError("microservice.tech.error.selecting_microservices_names", e.getMessage());
            }
        } else {
            // An exact name becomes a one-element immutable list, so the loop below handles both
            // branches the same way.
            technicalMicroservices = Collections.singletonList(technicalMicroserviceName);

            // With force set, the name is not checked against the server, and an unknown name goes
            // straight to execution. force is a Boolean, so a null value throws on unboxing.
            if (!force)
                try {
                    List<String> technicalMicroservicesNamesFromServer =
                            serverCommandRunner.getTechnicalMicroservicesNames(node);

                    if (!technicalMicroservicesNamesFromServer.contains(technicalMicroserviceName)) {
                        return CommandResult.executedWithError(
                                "microservice.tech.error.technical_microservice_name_not_found",
                                nodeName, technicalMicroserviceName);
                    }
                } catch (ServerCommandRunnerException e) {
                    actionsLogger.error(e);
                    return CommandResult.executedWithError(
                            TranslationBundle.getInstance()
                                    .translate("microservice.tech.error.getting_technical_microservices_names",
                                            nodeName, e.getMessage()));

                } catch (ServerCommandRunnerNotConnectedException e) {
                    actionsLogger.error(e);
                    return CommandResult.executedWithError(
                            node.getHumanReadableId() + ": " + e.getMessage());
                }
        }

        // For each name, the command is first checked against that microservice's own command list
        // (unless force is set) and then executed. Every failure prints and continues, so the
        // method reaches the success return even if every microservice failed.
        for (String name : technicalMicroservices) {
            if (!force) {
                try {
                    List<String> technicalMicroserviceCommandNames =
                            serverCommandRunner.getTechnicalMicroserviceCommandNames(node, name);

                    // Command names are compared exactly. For example, "Restart" does not match
                    // "restart", so that microservice is skipped with a message.
                    if (!technicalMicroserviceCommandNames.contains(command)) {
                        printStream.stdErrPrintln(
                                "microservice.tech.error.technical_microservice_command_not_found",
                                nodeName, command, name);
                        continue;
                    }
                } catch (ServerCommandRunnerException e) {
                    actionsLogger.error(e);
                    printStream.stdErrPrintln("microservice.tech.error.getting_technical_microservice_commands_names", nodeName, e.getMessage());
                    continue;
                } catch (ServerCommandRunnerNotConnectedException e) {
                    actionsLogger.error(e);
                    printStream.stdErrPrintln(node.getHumanReadableId() + ": " + e.getMessage());
                    continue;
                }
            }

            try {
                // Execution is skipped entirely when the command-name check above hits a continue.
                // With force set, this call is the first contact with the microservice.
                serverCommandRunner.technicalMicroserviceExecuteCommand(node, name, command);
            } catch (ServerCommandRunnerException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln("microservice.tech.error.execute_command", nodeName, e.getMessage());
                continue;
            } catch (ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln(nodeName + ": " + e.getMessage());
                continue;
            }

            // The done line is printed only when the execute call returned without an exception.
            printStream.stdOutPrintln("microservice.tech.info.done", nodeName, command, name);
        }

        // Reaching this point means the pre-loop checks passed. Per-microservice errors have
        // already been reported on stderr and do not change the result.
        return CommandResult.executedCorrectly();
    }

    /**
     * The selection and name checks here repeat those in executeRemoteCommand but read no command
     * lists. Each selected microservice gets at most one table row.
     */
    private CommandResult executeLocalStatusCommand() {
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        try {
            serverCommandRunner.echoServer(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("echo.error", node.getHumanReadableId());
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(
                    node.getHumanReadableId() + ": " + e.getMessage());
        }

        String nodeName;
        try {
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }
        String zoneName;
        try {
            // The zone only fills the first table column, so a failure to read it is shown as "-"
            // rather than ending the call.
            zoneName = serverCommandRunner.getMainServerZone(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            zoneName = "-";
        }

        List<String> technicalMicroservices;
        if (technicalMicroserviceName.contains("*")) {
            List<String> allTechnicalMicroservicesNames;
            try {
                allTechnicalMicroservicesNames = serverCommandRunner.getTechnicalMicroservicesNames(node);
            } catch (ServerCommandRunnerException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError(
                        "microservice.tech.error.getting_technical_microservices_names", nodeName, e.getMessage());

            } catch (ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError(
                        node.getHumanReadableId() + ": " + e.getMessage());
            }

            try {
                technicalMicroservices =
                        NamesChooserUtil.chooseMicroservicesNames(technicalMicroserviceName, allTechnicalMicroservicesNames);
            } catch (NamesChooserUtilException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError("microservice.tech.error.selecting_microservices_names", e.getMessage());
            }
        } else {
            technicalMicroservices = Collections.singletonList(technicalMicroserviceName);

            if (!force)
                try {
                    List<String> technicalMicroservicesNamesFromServer =
                            serverCommandRunner.getTechnicalMicroservicesNames(node);

                    if (!technicalMicroservicesNamesFromServer.contains(technicalMicroserviceName)) {
                        return CommandResult.executedWithError(
                                "microservice.tech.error.technical_microservice_name_not_found",
                                nodeName, technicalMicroserviceName);
                    }
                } catch (ServerCommandRunnerException e) {
                    actionsLogger.error(e);
                    return CommandResult.executedWithError(
                            "microservice.tech.error.getting_technical_microservices_names", nodeName, e.getMessage());
                } catch (ServerCommandRunnerNotConnectedException e) {
                    actionsLogger.error(e);
                    return CommandResult.executedWithError(
                            node.getHumanReadableId() + ": " + e.getMessage());
                }
        }

        // The header order must match the argument order of addDataRow below. For example, Zone
        // comes first and Running comes last.
        TableCommandOutput tableCommandOutput = new TableCommandOutput();
        tableCommandOutput.setDataHeaders("Zone","Node", "Type", "Name", "Version", "ProcessID", "Running");

        for (String name : technicalMicroservices) {
            TechnicalMicroserviceOSRuntimeDetails technicalMicroserviceOSRuntimeDetails;
            // Two remote reads are made per microservice: runtime details, then configuration. If
            // either fails, that microservice gets no row and the loop moves on.
            try {
                technicalMicroserviceOSRuntimeDetails =
                        serverCommandRunner.getTechnicalMicroserviceOSRuntimeDetails(node, name);
            } catch (ServerCommandRunnerException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln("microservice.tech.error.getting_technical_microservice_os_runtime_details", nodeName, e.getMessage());
                continue;
            } catch (ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln(node.getHumanReadableId() + ": " + e.getMessage());
                continue;
            }

            MisaRiaTechnicalConfiguration technicalMicroserviceConfiguration;
            try {
                technicalMicroserviceConfiguration =
                        serverCommandRunner.getTechnicalMicroserviceConfiguration(node, name);
            } catch (ServerCommandRunnerException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln(
                        "microservice.tech.error.getting_technical_microservice_configuration",
                        nodeName, e.getMessage());
                continue;
            } catch (ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln(
                        node.getHumanReadableId() + ": " + e.getMessage());
                continue;
            }

            MisaRiaCommonOSProcessAsTechnicalRuntimeDetail runtimeDetails =
                    technicalMicroserviceOSRuntimeDetails.getRuntimeDetails();
            // Without runtime details no row is added. The message names only the node.
            if (runtimeDetails == null) {
                printStream.stdErrPrintln("microservice.tech.error.reading_technical_microservice_os_runtime_details",
                        nodeName);
            } else {
                String type;
                // Each missing field is shown as "?" instead of failing the row. For example,
                // getRunning() returning true gives "yes", false gives "no", and null gives "?".
                if (technicalMicroserviceConfiguration.getType() != null)
                    type = technicalMicroserviceConfiguration.getType().getName();
                else
                    type = "?";
                String version;
                // The version is read from the parameters map under the key "version" and cast to
                // String, so it must be stored as a String. The map itself must not be null.
                if (technicalMicroserviceConfiguration.getParametersMap().get("version") != null)
                    version = (String) technicalMicroserviceConfiguration.getParametersMap().get("version");
                else
                    version = "?";
                String processId;
                if (runtimeDetails.getProcessId() != null)
                    processId = runtimeDetails.getProcessId();
                else
                    processId = "?";
                String running;
                if (runtimeDetails.getRunning() != null)
                    running = runtimeDetails.getRunning() ? "yes" : "no";
                else
                    running = "?";

                tableCommandOutput.addDataRow(zoneName, nodeName, type, name, version, processId, running);
            }
        }

        // The table is returned as a correct result even when it has no rows because every
        // microservice was skipped.
        return CommandResult.executedCorrectly(tableCommandOutput);
    }
}
