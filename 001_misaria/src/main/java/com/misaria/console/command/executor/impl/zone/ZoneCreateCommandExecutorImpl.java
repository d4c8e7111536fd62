/*
 * Adds a new zone with the given name to the repository, tied to the cloud of the console's
 * current context path. It reports the created zone's name, or logs the repository error and
 * reports it on standard error.
 */
package com.misaria.console.command.executor.impl.zone;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.Cloud;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.repository.exception.ObjectAlreadyAddedException;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

public class ZoneCreateCommandExecutorImpl extends BaseCommandExecutor {
    private ZoneRepository zoneRepository;

    private String zoneName;

    public ZoneCreateCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.zoneRepository = componentContainer.getBean(ZoneRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Exactly one argument, the zone name, is required. Zero arguments or several give the
        // same syntax error.
        if (arguments.size() != 1) {
            throw new CommandSyntaxException("Zone name required.");
        }

        this.zoneName = arguments.get(0);
    }

    @Override
    protected int doExecuteCommand() {
        String cloudName = this.getConsoleContext().getContextPath().getCloudName();

        // The cloud comes from console state, not from the arguments, so it is checked here rather
        // than while parsing arguments.
        if (cloudName == null || cloudName.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        if (this.zoneName == null || this.zoneName.isEmpty()) {
            this.getConsoleWriter().stdErrPrintln("Zone name required.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // The zone is built from the zone name and the id that Cloud.id derives from the current
        // cloud name.
        Zone zone = new Zone(this.zoneName, Cloud.id(cloudName));

        try {
            // Either exception from add is logged to the actions log and reported on standard
            // error, the command ends with an error, and the success line below is not reached.
            this.zoneRepository.add(zone);
        } catch (ObjectAlreadyAddedException | RepositorySerializerException e) {
            this.getActionsLogger().error(e);
            this.getConsoleWriter().stdErrPrintln("Error while adding zone. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        this.getConsoleWriter().stdOutPrintln("Zone created: " + zone.getName());

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
