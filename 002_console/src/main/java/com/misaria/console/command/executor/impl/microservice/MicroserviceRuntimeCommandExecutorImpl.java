/*
 * Prints runtime figures for one microservice, or every microservice matching a "*" pattern, on
 * the configured main server as a table. execute first echoes the server and stops with an error
 * result if that fails. It then resolves the node name and zone with fallbacks, expands the
 * pattern, picks the table headers from the Type, and adds rows for each microservice from its
 * status and its local runtime details. A null Type gives a summary of memory and CPU usage, while
 * THREADS and STATS give one row per thread pool that reports a load. The three format helpers
 * turn null figures into "N/A", so a missing value never breaks a row.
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
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceLocalRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceRuntimeDetails;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MicroserviceRuntimeCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

    /**
     * Name of a single microservice, or a pattern when it contains "*".
     */
    private final String microserviceName;
    /**
     * Selects the column set and row layout in execute; null means the default summary.
     */
    private final Type type;

    public enum Type {
        THREADS,
        MEMORY,
        CPU,
        STATS
    }


    public MicroserviceRuntimeCommandExecutorImpl(ComponentContainer componentContainer, String microserviceName, Type type) {
        super(componentContainer);
        this.microserviceName = microserviceName;
        this.type = type;
    }

    /**
     * Leaves type null, which gives the summary table with memory and CPU usage.
     */
    public MicroserviceRuntimeCommandExecutorImpl(ComponentContainer componentContainer, String microserviceName) {
        this(componentContainer, microserviceName, null);
    }

    @Override
    public CommandResult execute() {
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        try {
            // The echo is a reachability check: if it fails no other request is made, and the two
            // exception types produce different messages, a translated key for a runner error and
            // the node id plus the raw message when not connected.
            serverCommandRunner.echoServer(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("echo.error", node.getHumanReadableId());
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(node.getHumanReadableId() + ": " + e.getMessage());
        }

        String nodeName;
        try {
            // The node name only labels rows and messages, so a lookup failure falls back to the
            // node's human-readable id.
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        String zoneName;
        try {
            // Zone is only a label, so a failure shows "-" instead of aborting the command.
            zoneName = serverCommandRunner.getMainServerZone(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            zoneName = "-";
        }

        List<String> microservices;
        // Unlike the start and restart executors, failures listing or selecting names end the
        // command here with an error result instead of throwing.
        if (microserviceName.contains("*")) {
            List<String> allMicroservicesNames;
            try {
                allMicroservicesNames = serverCommandRunner.getMicroservicesNames(node);
            } catch (ServerCommandRunnerException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError("microservice.runtime.error.get_microservices_names", nodeName, e.getMessage());
            } catch (ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
            }

            try {
                microservices = NamesChooserUtil.chooseMicroservicesNames(microserviceName, allMicroservicesNames);
            } catch (NamesChooserUtilException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError("microservice.runtime.error.selecting_microservices_names", e.getMessage());
            }
        } else {
            microservices = Collections.singletonList(microserviceName);
        }

        TableCommandOutput tableCommandOutput = new TableCommandOutput();

        // Each header list must match the order and length of the row added for the same type
        // below, e.g. six columns for the null type and eight for THREADS and STATS.
        if (type == null) {
            tableCommandOutput.setDataHeaders("Zone", "Node", "Microservice", "Status", "%MemUsageMax", "%CpuUsage");
        } else if (type.equals(Type.THREADS)) {
            tableCommandOutput.setDataHeaders("Zone", "Node", "Microservice", "Status", "Server", "Type", "%ThrUsage", "#ThrFree");
        } else if (type.equals(Type.MEMORY)) {
            tableCommandOutput.setDataHeaders("Zone", "Node", "Microservice", "Status", "%MemUsageTotal", "%MemUsageMax", "#MemFree", "#MemUsed", "#MemTotal", "#MemMax");
        } else if (type.equals(Type.CPU)) {
            tableCommandOutput.setDataHeaders("Zone", "Node", "Microservice", "Status", "%CpuUsage");
        } else if (type.equals(Type.STATS)) {
            tableCommandOutput.setDataHeaders("Zone", "Node", "Microservice", "Status", "Server", "Type", "#Sessions", "#ActiveReq");
        }

        for (String microservice : microservices) {
            String microserviceStatus;
            // A status failure is printed to stderr and shown as "-", but the row is still built
            // from the local details.
            try {
                MicroserviceRuntimeDetails microserviceRuntimeDetails = serverCommandRunner.getMicroserviceRuntimeDetails(node, microservice);
                microserviceStatus = StringUtil.microserviceStatusAsStringFromRuntimeDetails(microserviceRuntimeDetails);
            } catch (ServerCommandRunnerException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln("microservice.runtime.error.get_microservice_status", nodeName, e.getMessage());
                microserviceStatus = "-";
            } catch (ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln(nodeName + ": " + e.getMessage());
                microserviceStatus = "-";
            }

            MicroserviceLocalRuntimeDetails microserviceLocalRuntimeDetails;
            try {
                // Without local details there are no figures to show, so the microservice gets no
                // row at all and the loop moves on.
                microserviceLocalRuntimeDetails = serverCommandRunner.getMicroserviceLocalRuntimeDetails(node, microservice);
            } catch (ServerCommandRunnerException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln("microservice.runtime.error.get_microservice_runtime_details", nodeName, e.getMessage());
                continue;
            } catch (ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln(nodeName + ": " + e.getMessage());
                continue;
            }

            if (type == null) {
                tableCommandOutput.addDataRow(
                        zoneName,
                        nodeName,
                        microservice,
                        microserviceStatus,
                        formatDouble(microserviceLocalRuntimeDetails.getMemoryLoadToMax()),
                        formatDouble(microserviceLocalRuntimeDetails.getCpuLoad())
                );
            } else if (type.equals(Type.THREADS)) {
                // THREADS adds up to three rows per microservice, one for each pool whose load is
                // non-null (JLRMC, QUEUE, HTTP), with the pool label in both Server and Type; a
                // microservice that reports no pool load gets no row.
                if (microserviceLocalRuntimeDetails.getJLRMCThreadsLoad() != null) {
                    tableCommandOutput.addDataRow(
                            zoneName,
                            nodeName,
                            microservice,
                            microserviceStatus,
                            "JLRMC",
                            "JLRMC",
                            formatDouble(microserviceLocalRuntimeDetails.getJLRMCThreadsLoad()),
                            formatLong(microserviceLocalRuntimeDetails.getJLRMCFreeThreads())
                    );
                }
                if (microserviceLocalRuntimeDetails.getQueueThreadsLoad() != null) {
                    tableCommandOutput.addDataRow(
                            zoneName,
                            nodeName,
                            microservice,
                            microserviceStatus,
                            "QUEUE",
                            "QUEUE",
                            formatDouble(microserviceLocalRuntimeDetails.getQueueThreadsLoad()),
                            formatLong(microserviceLocalRuntimeDetails.getQueueFreeThreads())
                    );
                }
                if (microserviceLocalRuntimeDetails.getServletThreadsLoad() != null) {
                    tableCommandOutput.addDataRow(
                            zoneName,
                            nodeName,
                            microservice,
                            microserviceStatus,
                            "HTTP",
                            "HTTP",
                            formatDouble(microserviceLocalRuntimeDetails.getServletThreadsLoad()),
                            formatLong(microserviceLocalRuntimeDetails.getServletFreeThreads())
                    );
                }
            } else if (type.equals(Type.MEMORY)) {
                // Percentages go through formatDouble and byte counts through formatMemory, so a
                // null max memory shows "N/A" while the other columns still print.
                tableCommandOutput.addDataRow(
                        zoneName,
                        nodeName,
                        microservice,
                        microserviceStatus,
                        formatDouble(microserviceLocalRuntimeDetails.getMemoryLoadToTotal()),
                        formatDouble(microserviceLocalRuntimeDetails.getMemoryLoadToMax()),
                        formatMemory(microserviceLocalRuntimeDetails.getFreeMemory()),
                        formatMemory(microserviceLocalRuntimeDetails.getUsedMemory()),
                        formatMemory(microserviceLocalRuntimeDetails.getTotalMemory()),
                        formatMemory(microserviceLocalRuntimeDetails.getMaxMemory())
                );
            } else if (type.equals(Type.CPU)) {
                tableCommandOutput.addDataRow(
                        zoneName,
                        nodeName,
                        microservice,
                        microserviceStatus,
                        formatDouble(microserviceLocalRuntimeDetails.getCpuLoad())
                );
            } else if (type.equals(Type.STATS)) {
                // STATS uses the same non-null load checks as THREADS to decide which pool rows
                // exist, then shows a session count and the active thread count for that pool.
                if (microserviceLocalRuntimeDetails.getJLRMCThreadsLoad() != null) {
                    String type = "JLRMC";
                    Long sessions = 0L;
                    Long activeRequests = microserviceLocalRuntimeDetails.getJLRMCActiveThreads();

                    tableCommandOutput.addDataRow(
                            zoneName, nodeName, microservice, microserviceStatus, "JLRMC", "JLRMC", formatLong(sessions), formatLong(activeRequests)
                    );
                }
                if (microserviceLocalRuntimeDetails.getQueueThreadsLoad() != null) {
                    String type = "QUEUE";
                    Long sessions = 0L;
                    Long activeRequests = microserviceLocalRuntimeDetails.getQueueActiveThreads();

                    tableCommandOutput.addDataRow(
                            zoneName, nodeName, microservice, microserviceStatus, "QUEUE", "QUEUE", formatLong(sessions), formatLong(activeRequests)
                    );
                }
                if (microserviceLocalRuntimeDetails.getServletThreadsLoad() != null) {
                    String type = "HTTP";
                    // Only the HTTP row takes its session count from the runtime details.
                    Long sessions = microserviceLocalRuntimeDetails.getActiveSessions();
                    Long activeRequests = microserviceLocalRuntimeDetails.getServletActiveThreads();

                    tableCommandOutput.addDataRow(
                            zoneName, nodeName, microservice, microserviceStatus, "HTTP", "HTTP", formatLong(sessions), formatLong(activeRequests)
                    );
                }
            }
        }

        // Once names are resolved the result is always a success, even when rows were skipped
        // because details couldn't be read and the table holds only headers.
        return CommandResult.executedCorrectly(tableCommandOutput);
    }

    private String formatDouble(Double value) {
        if (value == null) {
            return "N/A";
        }

        // One decimal place with "." as separator regardless of the default locale: 12.34 gives
        // "12.3", 0.04 gives "0.0" and 5 gives "5.0".
        return new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US)).format(value);
    }

    private String formatLong(Long value) {
        if (value == null) {
            return "N/A";
        }

        // Plain decimal digits with no grouping.
        return String.valueOf(value);
    }

    private String formatMemory(Long value) {
        if (value == null) {
            return "N/A";
        }

        // Byte count converted to a human-readable size by StringUtil.
        return StringUtil.convertToHumanReadeableMemorySize(value);
    }
}
