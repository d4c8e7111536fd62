/*
 * Reports runtime figures for the configured main server as a table, with the columns chosen by
 * the Type given at construction. execute first echoes the node and stops with an error if that
 * fails. It then resolves the name, zone and status, each with a fallback, so a failed lookup only
 * weakens the row. The selected branch fetches the figures it needs through serverCommandRunner
 * and returns an error result if that fetch fails. The format helpers turn numbers into text and
 * show a missing value as "N/A".
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.output.impl.TableCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.util.StringUtil;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.pojo.MainServerLocalRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.MainServerMemoryDetails;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.Attributes;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NodeRuntimeCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

    /**
     * Null selects the summary table; otherwise the constant picks one of the detail branches in
     * execute.
     */
    private final Type type;

    public NodeRuntimeCommandExecutorImpl(final ComponentContainer componentContainer, final Type type) {
        super(componentContainer);

        this.type = type;
    }

    /**
     * Passes a null type, so this executor always produces the summary view.
     */
    public NodeRuntimeCommandExecutorImpl(final ComponentContainer componentContainer) {
        this(componentContainer, null);
    }

    @Override
    public CommandResult execute() {
        // The bean is looked up on every call and cast to MainServerRunnable, so the container
        // must hold an implementation of that interface.
        final MainServerRunnable node = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        // The echo works as a reachability check and is the only step before the branches whose
        // failure always ends the command. The two exception kinds report differently: a runner
        // failure passes the "echo.error" key with the node id as parameter, while a not-connected
        // failure builds the text from the id and the exception message.
        try {
            serverCommandRunner.echoServer(node);
        } catch (final ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("echo.error", new Object[]{node.getHumanReadableId()});
        } catch (final ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(node.getHumanReadableId() + ": " + e.getMessage(), new Object[0]);
        }

        String nodeName;
        // A failed name lookup is not fatal: the human-readable id takes its place so the row and
        // later error texts still identify the node.
        try {
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (final ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        String zoneName;
        // A failed zone lookup leaves "-" in the Zone column instead of aborting.
        try {
            zoneName = serverCommandRunner.getMainServerZone(node);
        } catch (final ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            zoneName = "-";
        }

        // Stays null when the lookup fails, which leaves the status at its default below.
        Attributes nodeMainServerRuntimeAttributes = null;
        try {
            nodeMainServerRuntimeAttributes = serverCommandRunner.getMainServerRuntimeAttributes(node);
        } catch (final ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
        }

        // "-" covers both missing runtime attributes and attributes without a STATUS entry.
        String nodeStatus = "-";
        if (nodeMainServerRuntimeAttributes != null) {
            final String value = nodeMainServerRuntimeAttributes.getAttribute(RuntimeAttribute.STATUS);
            if (value != null) {
                nodeStatus = value;
            }
        }

        // Summary view: one row with memory load against the maximum and CPU load.
        if (type == null) {
            MainServerLocalRuntimeDetails mainServerLocalRuntimeDetails;
            try {
                // Unlike the name, zone and status lookups, a failure here is fatal, because the
                // row has nothing to show without these details. The same fetch and error handling
                // is repeated in each branch.
                mainServerLocalRuntimeDetails = serverCommandRunner.getMainServerInformation(node);
            } catch (final ServerCommandRunnerException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError("node.runtime.error.get_main_server_information", new Object[]{nodeName, e.getMessage()});
            } catch (final ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError(nodeName + ": " + e.getMessage(), new Object[0]);
            }

            final TableCommandOutput tableCommandOutput = new TableCommandOutput();

            tableCommandOutput.setDataHeaders("Zone", "Node", "Status", "%MemUsageMax", "%CpuUsage");
            tableCommandOutput.addDataRow(zoneName, nodeName, nodeStatus,
                    formatDouble(mainServerLocalRuntimeDetails.getMemoryLoadToMax()),
                    formatDouble(mainServerLocalRuntimeDetails.getCpuLoad()));

            return CommandResult.executedCorrectly(tableCommandOutput);
        } else if (type.equals(Type.THREADS)) {
            MainServerLocalRuntimeDetails mainServerLocalRuntimeDetails;
            try {
                mainServerLocalRuntimeDetails = serverCommandRunner.getMainServerInformation(node);
            } catch (final ServerCommandRunnerException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError("node.runtime.error.get_main_server_information", new Object[]{nodeName, e.getMessage()});
            } catch (final ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError(nodeName + ": " + e.getMessage(), new Object[0]);
            }

            final TableCommandOutput tableCommandOutput = new TableCommandOutput();

            tableCommandOutput.setDataHeaders("Zone", "Node", "Status", "Server",
                    "Type", "%ThrUsage", "#ThrFree");
            // Writes one row per server reported in the details, repeating the node columns on
            // each row. An empty list gives a table with headers only.
            for (final MainServerLocalRuntimeDetails.ServerStatusDetail serverStatusDetail : mainServerLocalRuntimeDetails.getServerStatusDetails()) {
                tableCommandOutput.addDataRow(zoneName, nodeName, nodeStatus,
                        serverStatusDetail.getName(),
                        serverStatusDetail.getMisaRiaCommonEntryPointType().getName(),
                        formatDouble(serverStatusDetail.getThreadsLoad()),
                        formatLong(serverStatusDetail.getFreeThreads()));
            }

            return CommandResult.executedCorrectly(tableCommandOutput);
        } else if (type.equals(Type.MEMORY)) {
            MainServerLocalRuntimeDetails mainServerLocalRuntimeDetails;
            try {
                mainServerLocalRuntimeDetails = serverCommandRunner.getMainServerInformation(node);
            } catch (final ServerCommandRunnerException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError("node.runtime.error.get_main_server_information", new Object[]{nodeName, e.getMessage()});
            } catch (final ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError(nodeName + ": " + e.getMessage(), new Object[0]);
            }

            final TableCommandOutput tableCommandOutput = new TableCommandOutput();

            // Shows memory load against both the total and the maximum, followed by the absolute
            // sizes, which formatMemory renders.
            tableCommandOutput.setDataHeaders("Zone", "Node", "Status",
                    "%MemUsageTotal", "%MemUsageMax",
                    "#MemFree", "#MemUsed",
                    "#MemTotal", "#MemMax");
            tableCommandOutput.addDataRow(zoneName, nodeName, nodeStatus,
                    formatDouble(mainServerLocalRuntimeDetails.getMemoryLoadToTotal()),
                    formatDouble(mainServerLocalRuntimeDetails.getMemoryLoadToMax()),
                    formatMemory(mainServerLocalRuntimeDetails.getFreeMemory()),
                    formatMemory(mainServerLocalRuntimeDetails.getUsedMemory()),
                    formatMemory(mainServerLocalRuntimeDetails.getTotalMemory()),
                    formatMemory(mainServerLocalRuntimeDetails.getMaxMemory()));

            return CommandResult.executedCorrectly(tableCommandOutput);
        } else if (type.equals(Type.CPU)) {
            MainServerLocalRuntimeDetails mainServerLocalRuntimeDetails;
            try {
                mainServerLocalRuntimeDetails = serverCommandRunner.getMainServerInformation(node);
            } catch (final ServerCommandRunnerException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError("node.runtime.error.get_main_server_information", new Object[]{nodeName, e.getMessage()});
            } catch (final ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError(nodeName + ": " + e.getMessage(), new Object[0]);
            }

            final TableCommandOutput tableCommandOutput = new TableCommandOutput();

            tableCommandOutput.setDataHeaders("Zone", "Node", "Status", "%CpuUsage");
            tableCommandOutput.addDataRow(zoneName, nodeName, nodeStatus,
                    formatDouble(mainServerLocalRuntimeDetails.getCpuLoad()));

            return CommandResult.executedCorrectly(tableCommandOutput);
        } else if (type.equals(Type.OS)) {
            Double systemCPULoad;
            try {
                systemCPULoad = serverCommandRunner.getSystemCPULoad(node);
            } catch (final ServerCommandRunnerException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError("node.runtime.error.get_main_server_information", new Object[]{nodeName, e.getMessage()});
            } catch (final ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError(nodeName + ": " + e.getMessage(), new Object[0]);
            }

            MainServerMemoryDetails systemMemoryDetails;

            try {
                systemMemoryDetails = serverCommandRunner.getSystemMemory(node);
            } catch (final ServerCommandRunnerException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError("node.runtime.error.get_main_server_information", new Object[]{nodeName, e.getMessage()});
            } catch (final ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError(nodeName + ": " + e.getMessage(), new Object[0]);
            }

            final TableCommandOutput tableCommandOutput = new TableCommandOutput();

            tableCommandOutput.setDataHeaders("Zone", "Node", "Status", "%OsCpuUsage", "%OsMemUsage", "#OsMemFree");
            tableCommandOutput.addDataRow(zoneName, nodeName, nodeStatus, formatDouble(systemCPULoad),
                    formatDouble(systemMemoryDetails.getMemoryLoadToTotal()),
                    formatMemory(systemMemoryDetails.getFreeMemory()));

            return CommandResult.executedCorrectly(tableCommandOutput);
        } else {
            return CommandResult.executedCorrectly();
        }
    }

    /**
     * Returns "N/A" for null. Otherwise "#0.0" with US symbols always gives one decimal and a dot,
     * whatever the default locale: 0.04 gives "0.0" and 12.36 gives "12.4".
     */
    private String formatDouble(final Double value) {
        if (value == null) {
            return "N/A";
        }

        return new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US)).format(value);
    }

    /**
     * Returns "N/A" for null; otherwise the plain decimal digits, as for a free-thread count of 8
     * giving "8".
     */
    private String formatLong(final Long value) {
        if (value == null) {
            return "N/A";
        }

        return String.valueOf(value);
    }

    /**
     * Returns "N/A" for null; otherwise the size text comes from StringUtil.
     */
    private String formatMemory(final Long value) {
        if (value == null) {
            return "N/A";
        }

        return StringUtil.convertToHumanReadeableMemorySize(value);
    }

    /**
     * Each constant selects one branch of execute; a null type selects the summary view.
     */
    public enum Type {
        THREADS,
        MEMORY,
        CPU,
        OS
    }

}
