/*
 * Lists, for each selected node in the current cloud and zone, the services that the server
 * reports for each non-disabled microservice, and prints them as a table of zone, node,
 * microservice and service. The arguments pick the microservice and node names, falling back to
 * the console context path and then to the wildcard *. before() reads the cloud and zone from the
 * context and creates nodesMap; populateNodes() loads the matching nodes; doExecuteCommand() fills
 * nodesMap for each node by querying the server command runner; and after() flattens nodesMap into
 * rows. doExecuteCommand() and after() depend on before() having created nodesMap first.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseNodeCommandExecutor;
import com.misaria.console.command.executor.impl.node.NodeDiscoverCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.status.MicroserviceStatus;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ServiceRepository;
import com.misaria.console.printer.DataPrinter;
import com.misaria.console.util.CommandExecutionResult;

import java.util.Arrays;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class MicroserviceDetailsCommandExecutorImpl extends BaseNodeCommandExecutor {

    private NodeRepository nodeRepository;
    private MicroserviceRepository microserviceRepository;
    private ServiceRepository serviceRepository;

    private String cloudName;
    private String zoneName;
    private String nodeName;
    private String microserviceName;

    /**
     * Maps node name to microservice name to that microservice's sorted service names; both
     * TreeMap levels keep the printed rows ordered by node, then by microservice.
     */
    private SortedMap<String, SortedMap<String, List<String>>> nodesMap;

    public MicroserviceDetailsCommandExecutorImpl(ComponentContainer componentContainer,
                                                  List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
        this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
        this.serviceRepository = componentContainer.getBean(ServiceRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);
        // Accepts zero to two arguments: the microservice name first, then the node name. For
        // example, the argument [api] with a context path on node n1 gives microserviceName api
        // and nodeName n1; with no arguments and no context, both become *.
        if (arguments.size() > 2) {
            throw new CommandSyntaxException("Too many arguments.");
        }
        if (arguments.size() > 0) {
            this.microserviceName = arguments.get(0);
        } else {
            if (getConsoleContext().getContextPath().getMicroserviceName() != null) {
                this.microserviceName = getConsoleContext().getContextPath().getMicroserviceName();
            } else {
                this.microserviceName = "*";
            }
        }
        if (arguments.size() > 1) {
            this.nodeName = arguments.get(1);
        } else {
            if (getConsoleContext().getContextPath().getNodeName() != null) {
                this.nodeName = getConsoleContext().getContextPath().getNodeName();
            } else {
                this.nodeName = "*";
            }
        }
    }

    @Override
    protected int before() {
        this.cloudName = getConsoleContext().getContextPath().getCloudName();
        if (cloudName == null || cloudName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        this.zoneName = getConsoleContext().getContextPath().getZoneName();
        if (zoneName == null || zoneName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine zone name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        // processArguments() always sets these two names, so this check fails only on an empty
        // string, whether it comes from an argument or from the context path.
        if (nodeName == null || nodeName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine node name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        if (microserviceName == null || microserviceName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine microservice name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        // The map is created here rather than in the constructor, so each call to before() starts
        // an empty table; doExecuteCommand() and after() need it to exist.
        this.nodesMap = new TreeMap<>();
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int populateNodes(List<Node> nodes) {
        try {
            // The node name may be the wildcard *, and how it is matched is up to the repository.
            // A lookup miss is reported and ends the command with an error code.
            nodes.addAll(nodeRepository.getByTypedName(cloudName, zoneName, nodeName));
        } catch (ObjectNotFoundException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error getting node. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int doRefreshData(Node node) {
        NodeDiscoverCommandExecutorImpl nodeDiscoverCommandExecutor;
        try {
            // Refreshes one node by running the node discover command with the arguments node name
            // then zone name, and returns its result code unchanged. These two fixed arguments are
            // not expected to fail the syntax check; if they do, the error is only logged.
            nodeDiscoverCommandExecutor = new NodeDiscoverCommandExecutorImpl(getComponentContainer(),
                    Arrays.asList(node.getName(), zoneName));
        } catch (CommandSyntaxException e) {
            getActionsLogger().error("This error should never happen.");
            getActionsLogger().error(e);
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return nodeDiscoverCommandExecutor.execute();
    }

    @Override
    protected int doExecuteCommand(Node node) {
        SortedMap<String, List<String>> nodeMicroservices = new TreeMap<>();
        for (Microservice microservice : microserviceRepository.getByNodeId(node.getId())) {
            // The wildcard * matches every microservice on the node. DISABLED microservices are
            // skipped, so they never appear in the output.
            if (microserviceName.equals("*") || microserviceName.equals(microservice.getName())) {
                if (microservice.getStatus().equals(MicroserviceStatus.DISABLED)) {
                    continue;
                }
                try {
                    List<String> microserviceServices = getServerCommandRunner().getMicroserviceServices(node,
                            microservice.getName());
                    // The list is sorted in place, so the runner must return a modifiable list.
                    microserviceServices.sort(String::compareTo);
                    nodeMicroservices.put(microservice.getName(), microserviceServices);
                } catch (ServerCommandRunnerException e) {
                    getActionsLogger().error(e);
                    getConsoleWriter().stdOutPrintln(getTranslationBundle().translate(
                            "microservice.list.microservice.error",
                            microservice.getHumanReadableId(), e.getMessage()));
                    // The first failing microservice ends this node with an error, and the node is
                    // never put into nodesMap, so after() prints no rows for it.
                    return CommandExecutionResult.EXECUTION_ERROR;
                }
            }
        }
        // A node with no matching microservices still gets an empty entry, which produces no rows.
        nodesMap.put(node.getName(), nodeMicroservices);
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int after() {
        final DataPrinter dataPrinter = new DataPrinter(getConsoleContext());
        dataPrinter.setHeaders("Zone", "Node", "Microservice", "Service");
        // Flattens the map into one row per service. The zone column is the same on every row, and
        // a microservice with no services adds no row.
        for (final String nodeName : nodesMap.keySet()) {
            for (final String microserviceName: nodesMap.get(nodeName).keySet()) {
                for (final String serviceName : nodesMap.get(nodeName).get(microserviceName)) {
                    dataPrinter.addDataRow(zoneName, nodeName, microserviceName, serviceName);
                }
            }
        }
        for (final String line : dataPrinter.toLines()) {
            getConsoleWriter().stdOutPrintln(line);
        }
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
