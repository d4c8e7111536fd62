/*
 * Disconnects one node from the cloud and zone held by the console. Node and zone names come from
 * the arguments or fall back to the current context path, and the cloud always comes from the
 * context path. before() loads the node that getNode() returns. doExecuteCommand first deactivates
 * the node, then removes it and its microservices from the repositories and detaches those
 * microservices from applications. It then sets the zone name in the node's server configuration
 * to "default" and moves the console context up out of the removed node. A trailing "force"
 * argument makes a failed server echo or a failed deactivation non-fatal.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseSingleNodeCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.ServerCommandRunner;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.attributes.SettingAttribute;
import com.misaria.console.internal.model.attributes.mapper.ConfigurationMapper;
import com.misaria.console.internal.model.exception.ContextPathException;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.impl.ContextPath;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.ConfigurationUtil;
import com.misaria.console.util.ContextUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class NodeDisconnectCommandExecutorImpl extends BaseSingleNodeCommandExecutor {

	private NodeRepository nodeRepository;
	private MicroserviceRepository microserviceRepository;
	private ApplicationRepository applicationRepository;

	private ServerCommandRunner serverCommandRunner;

	private String nodeName;
	private String zoneName;
	private String cloudName;

	/**
	 * True only when the third argument is exactly "force"; it is checked in doServerEcho and
	 * after the deactivation step.
	 */
	private boolean force;

	/**
	 * Set by before() from an exact id lookup and handed to the base class through getNode().
	 */
	private Node disconnectedNode;

	public NodeDisconnectCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
		super(componentContainer, arguments);

		this.nodeRepository = componentContainer.getBean(NodeRepository.class);
		this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
		this.applicationRepository = componentContainer.getBean(ApplicationRepository.class);

		this.serverCommandRunner = componentContainer.getBean(ServerCommandRunner.class);
	}

	@Override
	protected void processArguments(List<String> arguments) throws CommandSyntaxException {
		super.processArguments(arguments);

		// Accepted forms are [node], [node, zone] and [node, zone, "force"]; for example ["n1",
		// "z1", "force"] sets force and ["n1"] takes the zone from the context path.
		if (arguments.size() > 3) {
			throw new CommandSyntaxException("Too many arguments.");
		}

		this.force = false;
		if (arguments.size() > 2) {
			if (! arguments.get(2).equals("force")) {
				throw new CommandSyntaxException("Third argument must be force.");
			}

			this.force = true;
		}

		// An absent argument falls back to the context path, which may itself give null; before()
		// rejects null or empty names.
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

		// The node is looked up by the full id built from cloud, zone and node names, so an
		// unknown name ends the command here.
		try {
			this.disconnectedNode = this.nodeRepository.get(Node.id(this.cloudName, this.zoneName, this.nodeName));
		}
		catch (ObjectNotFoundException e) {
			this.getActionsLogger().error(e);
			this.getConsoleWriter().stdErrPrintln("Error getting node. Caused by: " + e.getMessage());

			return CommandExecutionResult.EXECUTION_ERROR;
		}

		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

	@Override
	protected Node getNode() {
		return this.disconnectedNode;
	}

	@Override
	protected int doServerEcho() {
		// The base echo always runs; force only replaces its result with success.
		int result = super.doServerEcho();

		if (this.force) {
			return CommandExecutionResult.EXECUTED_CORRECTLY;
		}
		else {
			return result;
		}
	}

	@Override
	protected int doExecuteCommand() {
		NodeDeactivateCommandExecutorImpl nodeDeactivateCommandExecutor = null;

		try {
			// Only node and zone are passed, so the deactivation runs without force even when this
			// command has it.
			nodeDeactivateCommandExecutor = new NodeDeactivateCommandExecutorImpl(this.getComponentContainer(), Arrays.asList(this.nodeName, this.zoneName));
		} catch (CommandSyntaxException e) {
			this.getActionsLogger().error("This error should never happen.");
			this.getActionsLogger().error(e);

			return CommandExecutionResult.EXECUTION_ERROR;
		}

		int executionResult = nodeDeactivateCommandExecutor.execute();
		// Without force a failed deactivation stops the command before anything is removed; with
		// force removal goes ahead anyway.
		if ((executionResult != CommandExecutionResult.EXECUTED_CORRECTLY) && (! this.force)) {
			return executionResult;
		}

		Node node;
		try {
			// The node is removed first and its id is then used to find its microservices. Each
			// microservice is removed and its id is stripped from every application that
			// references it. An exception partway returns with the removals done so far kept.
			node = this.nodeRepository.remove(Node.id(this.cloudName, this.zoneName, this.nodeName));

			for (Microservice microservice : this.microserviceRepository.getByNodeId(node.getId())){
				this.microserviceRepository.remove(microservice.getId());

				for (Application application : this.applicationRepository.getByMicroserviceId(microservice.getId())){

					this.applicationRepository.modify(application.getId(), a -> a.removeMicroserviceId(microservice.getId()));
				}
			}
		}
		catch (ObjectNotFoundException | RepositorySerializerException e){
			this.getActionsLogger().error(e);
			this.getConsoleWriter().stdErrPrintln("Error while removing node. Caused by: " + e.getMessage());

			return CommandExecutionResult.EXECUTION_ERROR;
		}

		Map<String, Object> nodeMainServerConfiguration = null;
		try {
			// The configuration is read through the node object returned by remove, so the server
			// is still reached even though the repository no longer holds the node.
			nodeMainServerConfiguration = this.serverCommandRunner.getMainServerConfiguration(node);
		} catch (ServerCommandRunnerException e) {
			this.getActionsLogger().error(e);
			this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate("node.disconnect.node.error", node.getHumanReadableId(), e.getMessage()));

			return CommandExecutionResult.EXECUTION_ERROR;
		}

		// Writes "default" under the key path mapped for ZONE_NAME, so the server stops naming the
		// zone it was disconnected from.
		ConfigurationUtil.put(
				nodeMainServerConfiguration,
				ConfigurationMapper.getMapping(SettingAttribute.ZONE_NAME).getKeys(),
				"default"
				);

		try {
			this.serverCommandRunner.setMainServerConfiguration(node, nodeMainServerConfiguration);
			this.getConsoleWriter().stdOutPrintln(this.getTranslationBundle().translate("node.disconnect.node.success", node.getHumanReadableId()));
		} catch (ServerCommandRunnerException e) {
			this.getActionsLogger().error(e);
			this.getConsoleWriter().stdErrPrintln("Error while updating node configuration.");

			return CommandExecutionResult.EXECUTION_ERROR;
		}

		// Climbs while the current context lies inside the node's path; for example a context at a
		// microservice of this node moves up until it is above the node. A ContextPathException is
		// only logged and the command still succeeds.
		ContextPath nodeContextPath = ContextUtil.convertToContextPath(node.getId());
		try {
			while (nodeContextPath.isContainingContextPath(this.getConsoleContext().getContextPath())) {
				this.getConsoleContext().getContextPath().moveUp();
			}
		} catch (ContextPathException e) {
			this.getActionsLogger().error(e);
		}

		this.getConsoleWriter().stdOutPrintln("Node disconnected: " + node.getName());

		return CommandExecutionResult.EXECUTED_CORRECTLY;
	}

}
