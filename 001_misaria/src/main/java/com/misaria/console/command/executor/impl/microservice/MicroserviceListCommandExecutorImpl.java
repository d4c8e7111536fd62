/*
 * Lists the non-disabled microservices of one or more nodes in a zone as a table of zone, node,
 * name, type, service count and context path. processArguments resolves the zone and node from the
 * arguments or the console context, and before checks the cloud and creates the result map.
 * doRefreshData runs node discovery for one node, doExecuteCommand collects that node's
 * microservices and asks the server for the service count of running ones, and after prints the
 * collected rows. nodesMap carries state from the per-node calls to after, so before has to run
 * before doExecuteCommand.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseNodeCommandExecutor;
import com.misaria.console.command.executor.impl.node.NodeDiscoverCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.base.BaseRepositoryObject;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.status.MicroserviceStatus;
import com.misaria.console.internal.model.type.MicroserviceType;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ServiceRepository;
import com.misaria.console.printer.DataPrinter;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.ContextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javafx.util.Pair;

/**
 * Implementation of microservice list command executor.
 */
public class MicroserviceListCommandExecutorImpl extends BaseNodeCommandExecutor {

    private NodeRepository nodeRepository;
    private MicroserviceRepository microserviceRepository;
    private ServiceRepository serviceRepository;
    private String cloudName;
    private String zoneName;
    private String nodeName;

    /**
     * For each node, its listed microservices paired with a service count, where -1 means no count
     * was taken or the query failed; nodes are kept in id order by the comparator set in before.
     */
    private SortedMap<Node, List<Pair<Microservice, Integer>>> nodesMap;

    public MicroserviceListCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments)
            throws CommandSyntaxException {
        super(componentContainer, arguments);

        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
        this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
        this.serviceRepository = componentContainer.getBean(ServiceRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Zero, one or two arguments are accepted, zone first and node second.
        if ( (arguments.size() > 2)) {
            throw new CommandSyntaxException("Too many arguments.");
        }

        this.zoneName = arguments.size() > 0
                ? arguments.get(0)
                : getConsoleContext().getContextPath().getZoneName();

        // Without a second argument the node falls back to the context node and then to "*": with
        // no arguments and a context at node1, the context zone and node1 are used, and with no
        // node in the context, "*" is used.
        if ( (arguments.size() > 1)) {
            this.nodeName = arguments.get(1);
        } else if ( (getConsoleContext().getContextPath().getNodeName() != null)) {
            this.nodeName = getConsoleContext().getContextPath().getNodeName();
        } else {
            this.nodeName = "*";
        }
    }

    @Override
    protected int before() {
        this.cloudName = getConsoleContext().getContextPath().getCloudName();
        if ( (this.cloudName == null) || this.cloudName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // zoneName can still be null here when no argument was given and the context has no zone.
        if ( (this.zoneName == null) || this.zoneName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine zone name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        if ( (this.nodeName == null) || this.nodeName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine node name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // Keys compare by id only, so rows print grouped in id order, and a second put for the
        // same node replaces its earlier list.
        this.nodesMap = new TreeMap<>(Comparator.comparing(BaseRepositoryObject::getId));
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int doRefreshData(Node node) {
        // Refreshing a node means running node discovery with the node name and this command's
        // zone as its two arguments; the discovery command's code is returned.
        NodeDiscoverCommandExecutorImpl nodeDiscoverCommandExecutor;
        try {
            nodeDiscoverCommandExecutor = new NodeDiscoverCommandExecutorImpl(
                    getComponentContainer(),
                    Arrays.asList(node.getName(), this.zoneName));
        } catch (CommandSyntaxException e) {
            getActionsLogger().error("This error should never happen.");
            getActionsLogger().error(e);
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return nodeDiscoverCommandExecutor.execute();
    }

    @Override
    protected int populateNodes(List<Node> nodes) {
        try {
            nodes.addAll(this.nodeRepository.getByTypedName(this.cloudName, this.zoneName, this.nodeName));
        } catch (ObjectNotFoundException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error getting node. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int doExecuteCommand(Node node) {
        List<Pair<Microservice, Integer>> nodeMicroservices = new ArrayList<>();
        // DISABLED microservices are left out of the listing entirely.
        for (Microservice microservice : this.microserviceRepository.getByNodeId(node.getId())) {
            if (!microservice.getStatus().equals(MicroserviceStatus.DISABLED)) {
                // The count starts at -1 and is replaced only for a RUNNING microservice whose
                // type is not WEB_APP, by the size of the list the server command runner returns.
                Integer servicesCount = -1;

                try {
                    if (!microservice.getType().equals(MicroserviceType.WEB_APP)) {
                        if (microservice.getStatus().equals(MicroserviceStatus.RUNNING)) {
                            servicesCount = getServerCommandRunner().getMicroserviceServices(node, microservice.getName()).size();
                        }
                    }
                } catch (ServerCommandRunnerException e) {
                    // A failed query is logged and reported through a translated message on
                    // stdout, and the microservice is still listed with count -1.
                    getActionsLogger().error(e);
                    getConsoleWriter().stdOutPrintln(getTranslationBundle().translate("microservice.list.microservice.error", microservice.getHumanReadableId(), e.getMessage()));
                    servicesCount = -1;
                }

                nodeMicroservices.add(new Pair<>(microservice, servicesCount));
            }
        }

        this.nodesMap.put(node, nodeMicroservices);
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    @Override
    protected int after() {
        DataPrinter dataPrinter = new DataPrinter(getConsoleContext());
        dataPrinter.setHeaders("Zone", "Node", "Microservice", "Type", "#Services", "Context");

        for (Node node : this.nodesMap.keySet()) {
            for (Pair<Microservice, Integer> pair : this.nodesMap.get(node)) {
                // #Services shows the stored count only for a RUNNING SPRING_APP, for example 3,
                // or -1 after a failed query; every other case prints N/A, even when a count was
                // fetched for another non-WEB_APP type. The zone column is this command's zone,
                // and the context column is the microservice id converted to a context path.
                dataPrinter.addDataRow(this.zoneName,
                        node.getName(),
                        pair.getKey().getName(),
                        pair.getKey().getTypeAsString(),
                        (pair.getKey().getStatus().equals(MicroserviceStatus.RUNNING)
                                && pair.getKey().getType().equals(MicroserviceType.SPRING_APP))
                                ? String.valueOf(pair.getValue()) : "N/A",
                        ContextUtil.convertToContextPath(pair.getKey().getId()).toString());
            }
        }

        // Each line produced by DataPrinter is written to stdout.
        for (String line : dataPrinter.toLines()) {
            getConsoleWriter().stdOutPrintln(line);
        }

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

}
