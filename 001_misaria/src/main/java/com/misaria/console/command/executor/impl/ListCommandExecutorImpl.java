/*
 * Lists what lies one level below the console's current context path, as rows of type and name.
 * The constructor takes six model repositories from the component container, processArguments
 * rejects any argument, and doExecuteCommand reads each path segment from the console context. The
 * first unset segment picks the level to list: clouds, fixed category names, zones, nodes,
 * microservices, applications or external nodes. Rows go into a DataPrinter built from the console
 * context, and its lines are written to standard output.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.impl.Cloud;
import com.misaria.console.internal.model.impl.ExternalNode;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.model.status.MicroserviceStatus;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;
import com.misaria.console.internal.repository.impl.model.CloudRepository;
import com.misaria.console.internal.repository.impl.model.ExternalNodeRepository;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;
import com.misaria.console.printer.DataPrinter;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

/**
 * Command executor that displays the actual context.
 */
public class ListCommandExecutorImpl extends BaseCommandExecutor {

	/**
	 * Repository used to read from database.
	 */
	private CloudRepository cloudRepository;

	/**
	 * Repository used to read from database.
	 */
	private ZoneRepository zoneRepository;

	/**
	 * Repository used to read from database.
	 */
	private NodeRepository nodeRepository;

	/**
	 * Repository used to read from database.
	 */
	private MicroserviceRepository microserviceRepository;

	/**
	 * Repository used to read from database.
	 */
	private ApplicationRepository applicationRepository;

	/**
	 * Repository used to read from database.
	 */
	private ExternalNodeRepository externalNodeRepository;

	/**
	 * Gets appropriate components from component container.
	 *
	 * @see BaseCommandExecutor#BaseCommandExecutor(ComponentContainer, List)
	 */
	public ListCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
		// Repositories are read from the container once per executor and used only by
		// doExecuteCommand.
		super(componentContainer, arguments);
		cloudRepository = componentContainer.getBean(CloudRepository.class);
		zoneRepository = componentContainer.getBean(ZoneRepository.class);
		nodeRepository = componentContainer.getBean(NodeRepository.class);
		microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
		applicationRepository = componentContainer.getBean(ApplicationRepository.class);
		externalNodeRepository = componentContainer.getBean(ExternalNodeRepository.class);
	}

	/**
	 * Processes command arguments. This command doesn't allow any arguments,
	 * so exception is thrown when this method found any.
	 * If overriding, always call super method in first line.
	 *
	 * @see BaseCommandExecutor#processArguments(List)
	 */
	@Override
	protected void processArguments(List<String> arguments) throws CommandSyntaxException {
		super.processArguments(arguments);
		// Listing always works on the current context path, so any typed argument is a syntax
		// error.
		if (arguments.size() != 0) {
			throw new CommandSyntaxException("No arguments allowed.");
		}
	}

	/**
	 * List items from actual context path.
	 *
	 * @see CommandExecutor#execute()
	 */
	@Override
	protected int doExecuteCommand() {
		String cloudName = getConsoleContext().getContextPath().getCloudName();
		String category = getConsoleContext().getContextPath().getCategoryName();
		String zoneName = getConsoleContext().getContextPath().getZoneName();
		String nodeName = getConsoleContext().getContextPath().getNodeName();
		String microserviceName = getConsoleContext().getContextPath().getMicroserviceName();
		String applicationName = getConsoleContext().getContextPath().getApplicationName();
		String externalCategory = getConsoleContext().getContextPath().getExternalCategoryName();
		String externalNodeName = getConsoleContext().getContextPath().getExternalNodeName();
		// The printer takes its display type and header setting from the console context, so the
		// display and header commands change how this list looks.
		DataPrinter dataPrinter = new DataPrinter(getConsoleContext());
		dataPrinter.setHeaders("Type", "Name");
		// A null cloud name means the path is the root, so every cloud is listed.
		if (cloudName == null) {
			for (Cloud cloud : cloudRepository.getAll()) {
				dataPrinter.addDataRow("cloud", cloud.getName());
			}
		} else if (category == null) {
			// Inside a cloud with no category, only the two fixed category names are added, not
			// data from a repository.
			dataPrinter.addDataRow("category", "zone");
			dataPrinter.addDataRow("category", "application");
		} else {
			// The three category checks are separate ifs, but one string can match at most one of
			// them, so an unknown category adds no rows.
			if (category.equals("zone")) {
				if (zoneName == null) {
					for (Zone zone : zoneRepository.getByCloudId(Cloud.id(cloudName))) {
						dataPrinter.addDataRow("zone", zone.getName());
					}
				} else if (nodeName == null) {
					// For example, with cloud c1, category zone, zone z1 and no node set, the
					// nodes of zone id (c1, z1) are listed.
					for (Node node : nodeRepository.getByZoneId(Zone.id(cloudName, zoneName))) {
						dataPrinter.addDataRow("node", node.getName());
					}
				} else if (microserviceName == null) {
					for (Microservice microservice : microserviceRepository.getByNodeId(Node.id(cloudName, zoneName, nodeName))) {
						// Microservices with status DISABLED are left out of the list.
						if (!microservice.getStatus().equals(MicroserviceStatus.DISABLED)) {
							dataPrinter.addDataRow("microservice", microservice.getName());
						}
					}
				}
			}
			if (category.equals("application")) {
				// Once an application name is set, no rows are added for this branch.
				if (applicationName == null) {
					for (Application application : applicationRepository.getByCloudId(Cloud.id(cloudName))) {
						dataPrinter.addDataRow("application", application.getName());
					}
				}
			}
			// The external category has its own sub-category level, and only the node sub-category
			// lists real objects.
			if (category.equals("external")) {
				if (externalCategory == null) {
					dataPrinter.addDataRow("category", "node");
				} else if (externalCategory.equals("node")) {
					if (externalNodeName == null) {
						for (ExternalNode externalNode : externalNodeRepository.getByCloudId(Cloud.id(cloudName))) {
							dataPrinter.addDataRow("externalNode", externalNode.getName());
						}
					}
				}
			}
		}
		// When no branch added rows, for example at a microservice path, only what the printer
		// produces for its headers is printed.
		for (String line : dataPrinter.toLines()) {
			getConsoleWriter().stdOutPrintln(line);
		}
		// An empty listing still counts as a correct run.
		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

}
