/*
 * Prints a table of microservice status across every node in the current zone: process id,
 * repository status, and whether the node's service repository lists the microservice.
 * processArguments sets the microservice name, and before() checks cloud and zone and creates the
 * result collections. populateNodes takes every node in the zone, doRefreshData runs a node
 * discover for each node, and doExecuteCommand stores one row per microservice found on the node.
 * after() prints one row for every pair of node and microservice name seen anywhere, and fills in
 * placeholder rows where a node had no entry.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.common.communication.common.state.microservice.repository.MisaRiaCommonMicroserviceRepositoryConnectionDetails;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseNodeCommandExecutor;
import com.misaria.console.command.executor.impl.node.NodeDiscoverCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.external.server.model.details.MicroserviceOSRuntimeDetails;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.printer.DataPrinter;
import com.misaria.console.util.CommandExecutionResult;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class MicroserviceStatusCommandExecutorImpl extends BaseNodeCommandExecutor {
    private NodeRepository nodeRepository;
    private MicroserviceRepository microserviceRepository;

    private String cloudName;
    private String zoneName;
    private String microserviceName;

    /**
     * Maps node name to microservice name to the finished table row; both levels are TreeMaps, so
     * output is sorted by node and then by microservice.
     */
    private Map<String, Map<String, String[]>> map;
    /**
     * Union of microservice names seen on any node, so after() can also print rows for nodes where
     * a microservice was not found.
     */
    private SortedSet<String> allMicroservicesNames;

    public MicroserviceStatusCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
        this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Only one argument is accepted, the microservice name; there is no node argument because
        // every node in the zone is always listed.
        if (arguments.size() > 1) {
            throw new CommandSyntaxException("Too many arguments.");
        }

        if (arguments.size() > 0) {
            microserviceName = arguments.get(0);
        } else if (getConsoleContext().getContextPath().getMicroserviceName() != null) {
            microserviceName = getConsoleContext().getContextPath().getMicroserviceName();
        } else {
            microserviceName = "*";
        }
    }

    @Override
    protected int before() {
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
        if (microserviceName == null || microserviceName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine microservice name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        map = new TreeMap<>();
        allMicroservicesNames = new TreeSet<>();

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int populateNodes(List<Node> nodes) {
        // Unlike the runtime command, no node filter applies here: every node of the zone is
        // added.
        nodes.addAll(nodeRepository.getByZoneId(Zone.id(cloudName, zoneName)));
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int doRefreshData(Node node) {
        NodeDiscoverCommandExecutorImpl nodeDiscoverCommandExecutor;
        try {
            // Discovery for a single node is run by passing its node name and the zone name as
            // arguments; its result code becomes this hook's result.
            nodeDiscoverCommandExecutor = new NodeDiscoverCommandExecutorImpl(
                    getComponentContainer(),
                    Arrays.asList(node.getName(), zoneName)
            );
        } catch (CommandSyntaxException e) {
            getActionsLogger().error("This error should never happen.");
            getActionsLogger().error(e);
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return nodeDiscoverCommandExecutor.execute();
    }

    @Override
    protected int doExecuteCommand(Node node) {
        Map<String, String[]> microservicesOnNode = new TreeMap<>();
        // Stays null when the call fails, and null makes the Available column "?" for every
        // microservice on this node instead of stopping the node.
        Map<String, LinkedList<MisaRiaCommonMicroserviceRepositoryConnectionDetails>> serviceRepository = null;
        try {
            serviceRepository = getServerCommandRunner().getMainServerServiceRepository(node);
        } catch (ServerCommandRunnerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdOutPrintln(
                    getTranslationBundle().translate("microservice.list.node.error", node.getHumanReadableId(), e.getMessage())
            );
        }

        try {
            List<Microservice> microserviceList = microserviceRepository.getByTypedName(cloudName, zoneName, node.getName(), microserviceName);
            for (Microservice microservice : microserviceList) {
                // The name is added before the runtime details are fetched, so a microservice
                // whose details fail still appears in the union.
                allMicroservicesNames.add(microservice.getName());

                MicroserviceOSRuntimeDetails microserviceOSRuntimeDetails;
                try {
                    microserviceOSRuntimeDetails = getServerCommandRunner().getMicroserviceOSRuntimeDetails(node, microservice.getName());
                } catch (ServerCommandRunnerException e) {
                    getActionsLogger().error(e);
                    getConsoleWriter().stdOutPrintln(
                            getTranslationBundle().translate("microservice.list.microservice.error", microservice.getHumanReadableId(), e.getMessage())
                    );
                    // A failed lookup is stored as null so the row shows "none" as its process id
                    // instead of skipping the microservice.
                    microserviceOSRuntimeDetails = null;
                }

                // The row columns match the headers in after(). The process id is "none" when the
                // details are missing or carry no id, and Available is "yes" or "no" depending on
                // whether the service repository has the name.
                microservicesOnNode.put(microservice.getName(), new String[]{
                        zoneName,
                        node.getName(),
                        microservice.getName(),
                        microserviceOSRuntimeDetails != null
                                ? microserviceOSRuntimeDetails.getRuntimeDetails().getProcessId() != null
                                ? microserviceOSRuntimeDetails.getRuntimeDetails().getProcessId()
                                : "none"
                                : "none",
                        microservice.getStatusAsString(),
                        serviceRepository == null ? "?" : serviceRepository.containsKey(microservice.getName()) ? "yes" : "no"
                });
            }
        } catch (ObjectNotFoundException ignore) {
        }
        // The node is recorded even when the repository found nothing, so it still gets
        // placeholder rows in after().
        map.put(node.getName(), microservicesOnNode);
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int after() {
        final DataPrinter dataPrinter = new DataPrinter(getConsoleContext());
        dataPrinter.setHeaders("Zone", "Node", "Microservice", "ProcessID", "Status", "Available");
        // Prints the full node by name grid: e.g. node a with only x and node b with only y gives
        // four rows, where the rows for (a, y) and (b, x) are placeholders.
        for (final String nodeName : map.keySet()) {
            for (final String microserviceName : allMicroservicesNames) {
                if (map.get(nodeName).containsKey(microserviceName)) {
                    dataPrinter.addDataRow(map.get(nodeName).get(microserviceName));
                } else {
                    // Fixed placeholder values: no process id, status "ENABLED", availability "?".
                    dataPrinter.addDataRow(
                            zoneName,
                            nodeName,
                            microserviceName,
                            "none",
                            "ENABLED",
                            "?"
                    );
                }
            }
        }

        for (final String line : dataPrinter.toLines()) {
            getConsoleWriter().stdOutPrintln(line);
        }
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
