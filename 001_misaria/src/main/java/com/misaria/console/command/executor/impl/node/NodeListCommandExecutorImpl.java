/*
 * Lists the nodes of one zone as a table with columns Zone, Name, IPAddress and #Micro. The zone
 * comes from the single optional argument or the context path, and the cloud always comes from the
 * context path. before() validates both names and creates the DataPrinter with its headers.
 * populateNodes supplies the zone's nodes, doExecuteCommand adds one row per node, and after()
 * prints the collected lines.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseNodeCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.ServerCommandRunner;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.printer.DataPrinter;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

public class NodeListCommandExecutorImpl extends BaseNodeCommandExecutor {

	private NodeRepository nodeRepository;

	private ServerCommandRunner serverCommandRunner;

	private String cloudName;
	private String zoneName;

	/**
	 * Created in before() and shared by doExecuteCommand and after(), which both need it to exist.
	 */
	private DataPrinter dataPrinter;

	public NodeListCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
		super(componentContainer, arguments);

		this.nodeRepository = componentContainer.getBean(NodeRepository.class);

		this.serverCommandRunner = componentContainer.getBean(ServerCommandRunner.class);
	}

	@Override
	protected void processArguments(List<String> arguments) throws CommandSyntaxException {
		super.processArguments(arguments);

		if (arguments.size() > 1) {
			throw new CommandSyntaxException("Too many arguments.");
		}

		this.zoneName = (arguments.size() > 0) ? arguments.get(0) : this.getConsoleContext().getContextPath().getZoneName();
	}

	@Override
	protected int before() {
		this.cloudName = this.getConsoleContext().getContextPath().getCloudName();
		if ((this.cloudName == null) || (this.cloudName.isEmpty())){
			this.getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");

			return CommandExecutionResult.EXECUTION_ERROR;
		}

		if ((this.zoneName == null) || (this.zoneName.isEmpty())){
			this.getConsoleWriter().stdErrPrintln("Cannot determine zone name.");

			return CommandExecutionResult.EXECUTION_ERROR;
		}

		this.dataPrinter = new DataPrinter(this.getConsoleContext());
		this.dataPrinter.setHeaders("Zone", "Name", "IPAddress", "#Micro");

		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

	@Override
	protected int populateNodes(List<Node> nodes) {
		// The zone id is built from the cloud and zone names, and this lookup has no error path,
		// so it always reports success.
		nodes.addAll(this.nodeRepository.getByZoneId(Zone.id(this.cloudName, this.zoneName)));

		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

	@Override
	protected int doExecuteCommand(Node node) {
		int microservicesCount;
		try {
			// The count is the number of runtime entries the node's server reports, not the number
			// stored in the repository.
			microservicesCount = this.serverCommandRunner.getMicroservicesRuntimeDetails(node).size();
		} catch (ServerCommandRunnerException e) {
			this.getActionsLogger().error(e);
			this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate("node.list.node.error", node.getHumanReadableId(), e.getMessage()));

			// A count of -1 marks a node whose server could not be queried; the row is still added
			// and the method reports success.
			microservicesCount = -1;
		}

		// The Zone column shows the requested zone name for every row.
		this.dataPrinter.addDataRow(this.zoneName, node.getName(), node.getAddress(), String.valueOf(microservicesCount));

		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

	@Override
	protected int after() {
		for (String line : this.dataPrinter.toLines()) {
			this.getConsoleWriter().stdOutPrintln(line);
		}

		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

}
