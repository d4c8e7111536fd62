/*
 * Rebuilds the stored microservices of one node from what its server reports. before() resolves
 * cloud, zone and node names, finds the matching nodes, and removes every stored microservice of
 * those nodes after recording the disabled ones per node id in disabledMicroservicesMap. For each
 * node, doExecuteCommand reads the zone name from the server's configuration and moves the node to
 * that zone if it differs. It then adds a microservice for each runtime entry and marks the
 * recorded ones disabled again. doExecuteCommand depends on the map that before() fills, keyed by
 * the node ids found there.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseNodeCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.ServerCommandRunner;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.external.server.model.details.MicroserviceRuntimeDetails;
import com.misaria.console.internal.model.attributes.SettingAttribute;
import com.misaria.console.internal.model.attributes.mapper.ConfigurationMapper;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.model.status.MicroserviceStatus;
import com.misaria.console.internal.repository.exception.ObjectAlreadyAddedException;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.ConfigurationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NodeDiscoverCommandExecutorImpl extends BaseNodeCommandExecutor {

	private ZoneRepository zoneRepository;
	private NodeRepository nodeRepository;
	private MicroserviceRepository microserviceRepository;

	private ServerCommandRunner serverCommandRunner;

	private String nodeName;
	private String zoneName;
	private String cloudName;

	/**
	 * Keyed by the node id as stored during before(); every node found there gets an entry, empty
	 * if it had no disabled microservices, so the lookup in doExecuteCommand finds a list.
	 */
	private Map<ObjectId, List<Microservice>> disabledMicroservicesMap;

	public NodeDiscoverCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
		super(componentContainer, arguments);

		this.zoneRepository = componentContainer.getBean(ZoneRepository.class);
		this.nodeRepository = componentContainer.getBean(NodeRepository.class);
		this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);

		this.serverCommandRunner = componentContainer.getBean(ServerCommandRunner.class);
	}

	@Override
	protected void processArguments(List<String> arguments) throws CommandSyntaxException {
		super.processArguments(arguments);

		// Accepted forms are [], [node] and [node, zone]; missing values fall back to the context
		// path and are validated in before().
		if (arguments.size() > 2) {
			throw new CommandSyntaxException("Too many arguments.");
		}

		this.nodeName = (arguments.size() > 0) ? arguments.get(0) : this.getConsoleContext().getContextPath().getNodeName();
		this.zoneName = (arguments.size() > 1) ? arguments.get(1) : this.getConsoleContext().getContextPath().getZoneName();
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

		if ((this.nodeName == null) || (this.nodeName.isEmpty())){
			this.getConsoleWriter().stdErrPrintln("Cannot determine node name.");

			return CommandExecutionResult.EXECUTION_ERROR;
		}

		List<Node> nodes = null;
		try {
			// This lookup returns a list, and every node in it is cleared of microservices below.
			nodes = this.nodeRepository.getByTypedName(this.cloudName, this.zoneName, this.nodeName);
		}
		catch (ObjectNotFoundException e) {
			this.getActionsLogger().error(e);
			this.getConsoleWriter().stdErrPrintln("Error getting node. Caused by: " + e.getMessage());

			return CommandExecutionResult.EXECUTION_ERROR;
		}

		// The disabled state is captured before removal because removal discards it, and the
		// server's runtime details are not used to restore it.
		this.disabledMicroservicesMap = new HashMap<>();

		try {
			for (Node node : nodes) {
				this.disabledMicroservicesMap.put(node.getId(), new ArrayList<>());

				for (Microservice microservice : this.microserviceRepository.getByNodeId(node.getId())){
					if (microservice.getStatus().equals(MicroserviceStatus.DISABLED)) {
						this.disabledMicroservicesMap.get(node.getId()).add(microservice);
					}

					try {
						// Every microservice is removed, disabled or not; doExecuteCommand re-adds
						// them from the server's report.
						this.microserviceRepository.remove(microservice.getId());
					}
					catch (RepositorySerializerException e) {
						this.getActionsLogger().error(e);
						this.getConsoleWriter().stdErrPrintln("Error while removing microservice. Caused by: " + e.getMessage());

						// A failure here returns with nodes handled earlier already cleared of
						// their microservices.
						return CommandExecutionResult.EXECUTION_ERROR;
					}
				}
			}
		}
		catch (ObjectNotFoundException e){
			this.getActionsLogger().error("This error should never happen");
			this.getActionsLogger().error(e);

			return CommandExecutionResult.EXECUTION_ERROR;
		}

		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

	@Override
	protected int populateNodes(List<Node> nodes) {
		try {
			// Runs the same lookup as before(), so the node ids match the keys of
			// disabledMicroservicesMap.
			nodes.addAll(this.nodeRepository.getByTypedName(this.cloudName, this.zoneName, this.nodeName));
		}
		catch (ObjectNotFoundException e) {
			this.getActionsLogger().error(e);
			this.getConsoleWriter().stdErrPrintln("Error getting node. Caused by: " + e.getMessage());

			return CommandExecutionResult.EXECUTION_ERROR;
		}

		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

	@Override
	protected int doExecuteCommand(Node node) {
		Map<String, Object> nodeMainServerConfiguration = null;
		try {
			nodeMainServerConfiguration = this.serverCommandRunner.getMainServerConfiguration(node);
		} catch (ServerCommandRunnerException e) {
			this.getActionsLogger().error(e);
			this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate("node.discover.node.error", node.getHumanReadableId(), e.getMessage()));

			return CommandExecutionResult.EXECUTION_ERROR;
		}

		// A configuration without a zone name counts as zone "default", the value written by the
		// disconnect command.
		String readedZoneName = (String) ConfigurationUtil.get(nodeMainServerConfiguration, ConfigurationMapper.getMapping(SettingAttribute.ZONE_NAME).getKeys());
		if (readedZoneName == null) {
			readedZoneName = "default";
		}

		Zone zone;
		try {
			zone = this.zoneRepository.get(node.getZoneId());
		} catch (ObjectNotFoundException e) {
			this.getActionsLogger().error(e);
			this.getConsoleWriter().stdErrPrintln("Error getting zone. Caused by: " + e.getMessage());

			return CommandExecutionResult.EXECUTION_ERROR;
		}

		// If the server names another zone, the node is stored again under that zone in the same
		// cloud, keeping its name, address, port and timeouts. The node object keeps its old id,
		// the key of disabledMicroservicesMap; nodeId is the id the microservices are stored under.
		ObjectId nodeId = node.getId();
		// The server's zone name is compared with the stored zone's name; equal names leave the
		// node and nodeId unchanged.
		if (! readedZoneName.equals(zone.getName())){
			try {
				this.nodeRepository.remove(node.getId());
				Node movedNode = new Node(node.getName(), Zone.id(this.cloudName, readedZoneName), node.getAddress(), node.getTransmissionPort(), node.getConnectionTimeout(), node.getReadTimeout());
				this.nodeRepository.add(movedNode);
				nodeId = movedNode.getId();
			}
			catch (RepositorySerializerException e) {
				this.getActionsLogger().error(e);
				this.getConsoleWriter().stdErrPrintln("Error while removing microservice. Caused by: " + e.getMessage());

				return CommandExecutionResult.EXECUTION_ERROR;
			}
			catch (ObjectNotFoundException | ObjectAlreadyAddedException e){
				this.getActionsLogger().error("This error should never happen");
				this.getActionsLogger().error(e);

				return CommandExecutionResult.EXECUTION_ERROR;
			}
		}

		Map<String, MicroserviceRuntimeDetails> microservicesStatus = null;
		try {
			// The original node object is still used to reach the server, since the moved copy
			// keeps the same address and port.
			microservicesStatus = this.serverCommandRunner.getMicroservicesRuntimeDetails(node);
		} catch (ServerCommandRunnerException e) {
			this.getActionsLogger().error(e);
			this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate("node.discover.node.error", node.getHumanReadableId(), e.getMessage()));

			return CommandExecutionResult.EXECUTION_ERROR;
		}

		// Each map key becomes a microservice name stored under nodeId, that is under the moved
		// node when the zone changed. A duplicate is treated as unexpected because before()
		// removed all of the node's microservices.
		for (Map.Entry<String, MicroserviceRuntimeDetails> entry : microservicesStatus.entrySet()) {
			try {
				this.microserviceRepository.add(new Microservice(entry.getKey(), nodeId, entry.getValue().getStatus(), entry.getValue().isDistributed(), entry.getValue().getType()));
			}
			catch (ObjectAlreadyAddedException e) {
				this.getActionsLogger().error("This error should never happen");
				this.getActionsLogger().error(e);

				return CommandExecutionResult.EXECUTION_ERROR;
			} catch (RepositorySerializerException e) {
				this.getActionsLogger().error(e);
				this.getConsoleWriter().stdErrPrintln("Error while adding microservice. Caused by: " + e.getMessage());

				return CommandExecutionResult.EXECUTION_ERROR;
			}
		}

		// If the node was not moved the recorded object is reused; otherwise a DISABLED copy is
		// built under nodeId so its id matches what was just added. For example, disabled "a" now
		// reported as running gets its status set back to DISABLED, while disabled "b" no longer
		// reported raises ObjectNotFoundException and is added back as disabled.
		for (Microservice stored : this.disabledMicroservicesMap.get(node.getId())) {
			Microservice microservice = nodeId.equals(node.getId()) ? stored : new Microservice(stored.getName(), nodeId, MicroserviceStatus.DISABLED, stored.isDistributed(), stored.getType());
			try {
				this.microserviceRepository.modify(microservice.getId(), (m) -> m.setStatus(MicroserviceStatus.DISABLED));
			} catch (ObjectNotFoundException e) {
				try {
					this.microserviceRepository.add(microservice);
				} catch (ObjectAlreadyAddedException e1) {
					this.getActionsLogger().error("This error should never happen");
					this.getActionsLogger().error(e1);

					return CommandExecutionResult.EXECUTION_ERROR;
				} catch (RepositorySerializerException e1) {
					this.getActionsLogger().error(e1);
					this.getConsoleWriter().stdErrPrintln("Error while adding microservice. Caused by: " + e1.getMessage());

					return CommandExecutionResult.EXECUTION_ERROR;
				}
			} catch (RepositorySerializerException e) {
				this.getActionsLogger().error(e);
				this.getConsoleWriter().stdErrPrintln("Error while modifying microservice. Caused by: " + e.getMessage());

				return CommandExecutionResult.EXECUTION_ERROR;
			}
		}

		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

	@Override
	protected int after() {
		// Prints the requested node name once, not the name of each node processed.
		this.getConsoleWriter().stdOutPrintln("Nodes discoverd: " + this.nodeName);

		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

}
