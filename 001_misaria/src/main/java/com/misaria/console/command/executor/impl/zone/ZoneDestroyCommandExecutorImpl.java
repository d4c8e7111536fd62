/*
 * Removes a zone from the repository, either the named one or, when no name is given, the zone of
 * the current context path. The console's context path is then moved up out of the removed zone.
 * The zone named default is refused, as is any zone that still has nodes; the repository removes
 * the zone only after both checks pass.
 */
package com.misaria.console.command.executor.impl.zone;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.exception.ContextPathException;
import com.misaria.console.internal.model.impl.ContextPath;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.ContextUtil;

import java.util.List;

public class ZoneDestroyCommandExecutorImpl extends BaseCommandExecutor {
    private ZoneRepository zoneRepository;
    private NodeRepository nodeRepository;

    private String zoneName;

    public ZoneDestroyCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.zoneRepository = componentContainer.getBean(ZoneRepository.class);
        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        if (arguments.size() > 1) {
            throw new CommandSyntaxException("Too many arguments.");
        }

        // With no argument, the zone of the current context path is used, so running the command
        // inside a zone destroys that zone. The value can be null when the path has no zone, and
        // doExecuteCommand() rejects that case.
        this.zoneName = arguments.size() > 0 ? arguments.get(0) : this.getConsoleContext().getContextPath().getZoneName();
    }

    @Override
    protected int doExecuteCommand() {
        String cloudName = this.getConsoleContext().getContextPath().getCloudName();

        if (cloudName == null) {
            this.getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        if (this.zoneName == null || this.zoneName.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Cannot determine zone name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // This is an exact, case-sensitive match on the name default.
        if (this.zoneName.equals("default")) {
            this.getConsoleWriter().stdErrPrintln("Cannot remove default zone.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // Nodes are looked up by the zone's id before removal, so a zone that still has any node
        // is left in place.
        if (!this.nodeRepository.getByZoneId(Zone.id(cloudName, this.zoneName)).isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("There are nodes connected to this zone. Disconnect them first and then remove zone.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        Zone zone;

        try {
            // remove returns the removed zone, which supplies both the id used to build its
            // context path and the name printed at the end.
            zone = this.zoneRepository.remove(Zone.id(cloudName, this.zoneName));
        } catch (ObjectNotFoundException | RepositorySerializerException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdErrPrintln("Error while removing zone. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        ContextPath zoneContextPath = ContextUtil.convertToContextPath(zone.getId());

        try {
            // The current path moves up one level at a time for as long as the removed zone's path
            // still contains it. If the current path is outside that zone, the loop does not run.
            while (zoneContextPath.isContainingContextPath(this.getConsoleContext().getContextPath())) {
                this.getConsoleContext().getContextPath().moveUp();
            }
        } catch (ContextPathException e) {
            this.getActionsLogger().error(e);
        }

        this.getConsoleWriter().stdOutPrintln("Zone destroyed: " + zone.getName());

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
