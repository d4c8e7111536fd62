/*
 * Runs a console command that reports runtime figures for microservices: an overall summary,
 * threads, memory or CPU. processArguments picks the report type and the microservice and node
 * names, using the console context or "*" when they are not given. before() checks cloud, zone,
 * node and microservice and creates detailsMap; populateNodes resolves the nodes.
 * doBeforeRefreshData runs a refresh command, and doExecuteCommand fills detailsMap with one entry
 * per node. after() turns detailsMap into a single table for the chosen type, so detailsMap must
 * be created in before() before any node is processed.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseNodeCommandExecutor;
import com.misaria.console.command.executor.impl.RefreshCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.external.server.model.details.MicroserviceLocalRuntimeDetails;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.printer.DataPrinter;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javafx.util.Pair;

/**
 * Microservice Runtime Command Executor
 * ----
 * microservice runtime - displays basic microservice runtime information
 */
public class MicroserviceRuntimeCommandExecutorImpl extends BaseNodeCommandExecutor {

    private NodeRepository nodeRepository;
    private MicroserviceRepository microserviceRepository;

    /**
     * Cloud and zone come only from the console context, read in before(); node, microservice and
     * type come from processArguments, where "*" stands for every node or every microservice.
     */
    private String cloudName;
    private String zoneName;
    private String nodeName;
    private String microserviceName;
    private String type;

    /**
     * The first entry, "all", is also the default type, so the order of this list matters.
     */
    private List<String> possibleTypes;

    /**
     * Maps node name to microservice name to the repository Microservice (used for its status)
     * paired with the server's runtime details (used for the figures); the outer TreeMap is
     * created in before() and puts nodes in sorted name order.
     */
    private Map<String, Map<String, Pair<Microservice, MicroserviceLocalRuntimeDetails>>> detailsMap;

    /**
     * Both repositories come from the component container and are used later by populateNodes and
     * doExecuteCommand.
     */
    public MicroserviceRuntimeCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
        this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);
        // Arguments are positional: type, then microservice name, then node name. More than three
        // is rejected before any of them is read.
        if (arguments.size() > 3) {
            throw new CommandSyntaxException("Too many arguments.");
        }

        possibleTypes = Arrays.asList("all", "threads", "memory" , "cpu");
        // Without arguments the type is "all". Any value outside possibleTypes, such as "disk",
        // raises a syntax error that lists the allowed values.
        if (arguments.size() > 0) {
            type = arguments.get(0);
        } else {
            type = possibleTypes.get(0);
        }
        if (!possibleTypes.contains(type)) {
            throw new CommandSyntaxException("Wrong type argument. Value must be one of: " + StringUtil.join(", ", possibleTypes) + ".");
        }

        // Example: "memory orders" sets microserviceName to "orders"; nodeName then comes from the
        // context path, or is "*" when the context has no node.
        if (arguments.size() > 1) {
            microserviceName = arguments.get(1);
        } else if (getConsoleContext().getContextPath().getMicroserviceName() != null) {
            microserviceName = getConsoleContext().getContextPath().getMicroserviceName();
        } else {
            microserviceName = "*";
        }

        // The node name is read only from the third argument; when only two are given it falls
        // back to the context or to "*" as above.
        if (arguments.size() > 2) {
            nodeName = arguments.get(2);
        } else if (getConsoleContext().getContextPath().getNodeName() != null) {
            nodeName = getConsoleContext().getContextPath().getNodeName();
        } else {
            nodeName = "*";
        }
    }

    @Override
    protected int before() {
        // Cloud and zone cannot be given as arguments, so without them in the context the command
        // stops here before any node is looked up.
        cloudName = getConsoleContext().getContextPath().getCloudName();
        if (cloudName == null || cloudName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        zoneName = getConsoleContext().getContextPath().getZoneName();
        if (zoneName == null || zoneName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine zone name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        // Node and microservice names are never null after processArguments, but an explicit empty
        // argument such as "" is caught here.
        if (nodeName == null || nodeName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine node name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        if (microserviceName == null || microserviceName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine microservice name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        // A new map is created on each run, so rows from an earlier execution are not carried
        // over.
        detailsMap = new TreeMap<>();

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int populateNodes(List<Node> nodes) {
        try {
            // Passes the node name, which may be "*", to the repository; a not-found result ends
            // the whole command with an error instead of skipping a node.
            nodes.addAll(this.nodeRepository.getByTypedName(cloudName, zoneName, nodeName));
        } catch (ObjectNotFoundException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error getting node. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int doBeforeRefreshData(Node node) {
        RefreshCommandExecutorImpl refreshCommandExecutor;
        try {
            // Runs a refresh command with no arguments and returns its result code as this hook's
            // result; only that command's argument parsing could throw CommandSyntaxException.
            refreshCommandExecutor = new RefreshCommandExecutorImpl(getComponentContainer(), Collections.emptyList());
        } catch (CommandSyntaxException e) {
            getActionsLogger().error("This error should never happen.");
            getActionsLogger().error(e);
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return refreshCommandExecutor.execute();
    }

    @Override
    protected int doExecuteCommand(Node node) {
        // The node's entry is added before the server call, so a node whose call fails keeps an
        // empty inner map and adds no rows. The inner HashMap leaves the row order within a node
        // unspecified.
        detailsMap.put(node.getName(), new HashMap<>());

        List<MicroserviceLocalRuntimeDetails> microserviceLocalRuntimeDetailsList;
        try {
            // A failure here is reported on stdout with a translated message and ends processing
            // of this node with an error code.
            microserviceLocalRuntimeDetailsList = getServerCommandRunner().getMicroservicesLocalRuntimeDetails(node);
        } catch (ServerCommandRunnerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdOutPrintln(
                    getTranslationBundle().translate("microservice.runtime.node.error", node.getHumanReadableId(), e.getMessage())
            );
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        for (MicroserviceLocalRuntimeDetails details : microserviceLocalRuntimeDetailsList) {
            // With "*" every reported microservice is kept; otherwise only an exact name match is
            // kept.
            if (microserviceName.equals("*") || microserviceName.equals(details.getName())) {
                Microservice microservice;
                try {
                    // The repository entry supplies the status column. Microservices the server
                    // reports but the repository lacks are skipped with a message, and the rest of
                    // the node is still processed.
                    microservice = microserviceRepository.get(Microservice.id(cloudName, zoneName, node.getName(), details.getName()));
                } catch (ObjectNotFoundException e) {
                    getActionsLogger().error(e);
                    getConsoleWriter().stdErrPrintln("Error getting microservice. Caused by: " + e.getMessage());
                    continue;
                }

                detailsMap.get(node.getName()).put(details.getName(), new Pair<>(microservice, details));
            }
        }
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int after() {
        // Each branch prints the same Zone, Node, Microservice and Status columns followed by that
        // type's metrics. Missing figures appear as "N/A" through formatDouble or formatLong.
        if (type.equals("all")) {
            DataPrinter dataPrinter = new DataPrinter(getConsoleContext());
            dataPrinter.setHeaders("Zone", "Node", "Microservice", "Status", "%JrmcThrUsage", "%QueueThrUsage", "%MemUsage", "%CpuUsage");
            for (final String nodeName : detailsMap.keySet()) {
                for (final String microserviceName : detailsMap.get(nodeName).keySet()) {
                    dataPrinter.addDataRow(
                            zoneName, nodeName, microserviceName,
                            detailsMap.get(nodeName).get(microserviceName).getKey().getStatusAsString(),
                            formatDouble(detailsMap.get(nodeName).get(microserviceName).getValue().getJLRMCThreadsLoad()),
                            formatDouble(detailsMap.get(nodeName).get(microserviceName).getValue().getQueueThreadsLoad()),
                            formatDouble(detailsMap.get(nodeName).get(microserviceName).getValue().getMemoryLoad()),
                            formatDouble(detailsMap.get(nodeName).get(microserviceName).getValue().getCpuLoad())
                    );
                }
            }

            // The whole table is built first and printed afterwards, because DataPrinter produces
            // the finished lines from every row at once.
            for (final String line : dataPrinter.toLines()) {
                getConsoleWriter().stdOutPrintln(line);
            }
            return CommandExecutionResult.EXECUTED_CORRECTLY;

        } else if (type.equals("threads")) {

            final DataPrinter dataPrinter = new DataPrinter(getConsoleContext());
            // The threads view pairs each load percentage with the matching count of free threads.
            dataPrinter.setHeaders("Zone", "Node", "Microservice", "Status", "%JlrmcThrUsage", "#JlrmcThrFree", "%QueueThrUsage", "#QueueThrFree");
            for (final String nodeName : detailsMap.keySet()) {
                for (final String microserviceName : detailsMap.get(nodeName).keySet()) {
                    dataPrinter.addDataRow(
                            zoneName, nodeName, microserviceName,
                            detailsMap.get(nodeName).get(microserviceName).getKey().getStatusAsString(),
                            formatDouble(detailsMap.get(nodeName).get(microserviceName).getValue().getJLRMCThreadsLoad()),
                            formatLong(detailsMap.get(nodeName).get(microserviceName).getValue().getJLRMCFreeThreads()),
                            formatDouble(detailsMap.get(nodeName).get(microserviceName).getValue().getQueueThreadsLoad()),
                            formatLong(detailsMap.get(nodeName).get(microserviceName).getValue().getQueueFreeThreads())
                    );
                }
            }
            for (final String line : dataPrinter.toLines()) {
                getConsoleWriter().stdOutPrintln(line);
            }
            return CommandExecutionResult.EXECUTED_CORRECTLY;

        } else if (type.equals("memory")) {

            final DataPrinter dataPrinter = new DataPrinter(getConsoleContext());
            // The memory view shows load as a percentage and free memory as a raw number, without
            // unit conversion.
            dataPrinter.setHeaders("Zone", "Node", "Microservice", "Status", "%MemUsage", "#MemFree");
            for (final String nodeName : detailsMap.keySet()) {
                for (final String microserviceName : detailsMap.get(nodeName).keySet()) {
                    dataPrinter.addDataRow(
                            zoneName, nodeName, microserviceName,
                            detailsMap.get(nodeName).get(microserviceName).getKey().getStatusAsString(),
                            formatDouble(detailsMap.get(nodeName).get(microserviceName).getValue().getMemoryLoad()),
                            formatLong(detailsMap.get(nodeName).get(microserviceName).getValue().getFreeMemory())
                    );
                }
            }
            for (final String line : dataPrinter.toLines()) {
                getConsoleWriter().stdOutPrintln(line);
            }
            return CommandExecutionResult.EXECUTED_CORRECTLY;
        } else if (type.equals("cpu")) {

            final DataPrinter dataPrinter = new DataPrinter(getConsoleContext());
            // The CPU view has only the load percentage after the common columns.
            dataPrinter.setHeaders("Zone", "Node", "Microservice", "Status", "%CpuUsage");
            for (final String nodeName : detailsMap.keySet()) {
                for (final String microserviceName : detailsMap.get(nodeName).keySet()) {
                    dataPrinter.addDataRow(
                            zoneName, nodeName, microserviceName,
                            detailsMap.get(nodeName).get(microserviceName).getKey().getStatusAsString(),
                            formatDouble(detailsMap.get(nodeName).get(microserviceName).getValue().getCpuLoad())
                    );
                }
            }
            for (final String line : dataPrinter.toLines()) {
                getConsoleWriter().stdOutPrintln(line);
            }
            return CommandExecutionResult.EXECUTED_CORRECTLY;
        }

        // Reached only when type matches none of the four branches; it still returns success
        // without printing.
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    /**
     * Formats with one decimal digit and a US dot separator whatever the default locale, e.g.
     * 12.34 gives "12.3" and 7 gives "7.0"; null gives "N/A".
     */
    private String formatDouble(final Double value) {
        if (value == null) return "N/A";
        return new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US)).format(value);
    }

    /**
     * Prints the value in plain decimal digits, or "N/A" when null.
     */
    private String formatLong(final Long value) {
        if (value == null) return "N/A";
        return String.valueOf(value);
    }
}
