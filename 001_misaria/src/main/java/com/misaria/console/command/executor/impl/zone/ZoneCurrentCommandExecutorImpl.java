/*
 * Prints the name of the zone that the console's current context path points to, after confirming
 * that the zone exists in the repository for the current cloud. It takes no arguments; both cloud
 * and zone names come from the context path, and the printed name is the one stored in the
 * repository.
 */
package com.misaria.console.command.executor.impl.zone;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

public class ZoneCurrentCommandExecutorImpl extends BaseCommandExecutor {
    private ZoneRepository zoneRepository;

    public ZoneCurrentCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.zoneRepository = componentContainer.getBean(ZoneRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Any argument is rejected, so the zone is never taken from the command line.
        if (arguments.size() != 0) {
            throw new CommandSyntaxException("No arguments allowed.");
        }
    }

    @Override
    protected int doExecuteCommand() {
        String cloudName = this.getConsoleContext().getContextPath().getCloudName();

        if (cloudName == null || cloudName.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        String zoneName = this.getConsoleContext().getContextPath().getZoneName();

        // When the context path holds no zone name (null or empty), the command fails here without
        // querying the repository.
        if (zoneName == null || zoneName.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Cannot determine zone name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        Zone zone;

        try {
            // The id combines the cloud and zone names. If the repository does not hold that zone,
            // ObjectNotFoundException is logged and reported, and nothing is printed as current.
            zone = this.zoneRepository.get(Zone.id(cloudName, zoneName));
        } catch (ObjectNotFoundException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdErrPrintln("Error while getting zone. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        this.getConsoleWriter().stdOutPrintln("Current zone: " + zone.getName());

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
