/*
 * Prints a table of one application's microservices, grouped by the node they run on, with each
 * node's zone and each microservice's context path. The application name comes from the single
 * optional argument or from the current context path, and the cloud from the context.
 * doExecuteCommand loads the application, then each listed microservice and its node, and collects
 * them in a node-to-microservices map. Only then does it look up zones and fill the printer. Any
 * failed lookup returns EXECUTION_ERROR before a single table line is written.
 */
package com.misaria.console.command.executor.impl.application;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.base.BaseRepositoryObject;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;
import com.misaria.console.printer.DataPrinter;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.ContextUtil;

import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class ApplicationDetailsCommandExecutorImpl extends BaseCommandExecutor {
    private ApplicationRepository applicationRepository;
    private ZoneRepository zoneRepository;
    private NodeRepository nodeRepository;
    private MicroserviceRepository microserviceRepository;

    private String applicationName;

    public ApplicationDetailsCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);

        this.applicationRepository = componentContainer.getBean(ApplicationRepository.class);
        this.zoneRepository = componentContainer.getBean(ZoneRepository.class);
        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
        this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        if (arguments.size() > 1) throw new CommandSyntaxException("Too many arguments.");
        // With no argument, the application of the current context path is described.
        this.applicationName = (arguments.size() > 0) ? arguments.get(0) : getConsoleContext().getContextPath().getApplicationName();
    }

    @Override
    protected int doExecuteCommand() {
        // determine cloud name
        String cloudName = getConsoleContext().getContextPath().getCloudName();
        if (cloudName == null || cloudName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // determine application name
        if (applicationName == null || applicationName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine application name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // get application
        Application application;
        try {
            // The lookup uses cloud plus name, so only applications of the current cloud can be
            // described.
            application = applicationRepository.get(Application.id(cloudName, applicationName));
        } catch (ObjectNotFoundException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error getting application. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // create helper map of node to microservices
        SortedMap<Node, SortedSet<Microservice>> nodes = new TreeMap<>(Comparator.comparing(BaseRepositoryObject::getId));
        // An application without microservices leaves the map empty, so headers are set but no
        // data row is added.
        for (ObjectId microserviceId : application.getMicroservicesIds()) {
            Microservice microservice;
            try {
                // Every microservice id stored on the application must resolve; a single id that
                // does not resolve aborts the whole command.
                microservice = microserviceRepository.get(microserviceId);
            } catch (ObjectNotFoundException e) {
                getActionsLogger().error(e);
                getConsoleWriter().stdErrPrintln("Error getting microservice. Caused by: " + e.getMessage());
                return CommandExecutionResult.EXECUTION_ERROR;
            }

            Node node;
            try {
                node = nodeRepository.get(microservice.getNodeId());
            } catch (ObjectNotFoundException e) {
                getActionsLogger().error(e);
                getConsoleWriter().stdErrPrintln("Error getting node. Caused by: " + e.getMessage());
                return CommandExecutionResult.EXECUTION_ERROR;
            }

            // The per-node set is created the first time a node is seen, so later microservices on
            // the same node join that set.
            if (!nodes.containsKey(node)) nodes.put(node, new TreeSet<>(Comparator.comparing(BaseRepositoryObject::getId)));
            nodes.get(node).add(microservice);
        }

        // print to console
        DataPrinter dataPrinter = new DataPrinter(getConsoleContext());
        dataPrinter.setHeaders("Application", "Zone", "Node", "Microservice", "MicroserviceContext");
        // Zones are fetched once per node, not once per microservice; rows are only buffered in
        // the printer at this point, so a missing zone also ends the command without any output.
        for (Node node : nodes.keySet()) {
            Zone zone;
            try {
                zone = zoneRepository.get(node.getZoneId());
            } catch (ObjectNotFoundException e) {
                getActionsLogger().error(e);
                getConsoleWriter().stdErrPrintln("Error getting zone. Caused by: " + e.getMessage());
                return CommandExecutionResult.EXECUTION_ERROR;
            }

            for (Microservice microservice : nodes.get(node)) {
                // The last column shows the microservice id converted to a context path by
                // ContextUtil.
                dataPrinter.addDataRow(application.getName(), zone.getName(), node.getName(), microservice.getName(), ContextUtil.convertToContextPath(microservice.getId()).toString());
            }
        }
        // DataPrinter formats the buffered rows using the console context, and lines are written
        // only after every lookup has succeeded.
        for (String line : dataPrinter.toLines()) {
            getConsoleWriter().stdOutPrintln(line);
        }

        // complete
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
