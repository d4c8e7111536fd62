/*
 * Rebuilds internal node data by running node discovery once per zone in the zone repository,
 * passing "*" and the zone name as arguments. Console printing is switched off during each run, so
 * only one summary line appears. The command accepts no arguments.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.command.executor.impl.node.NodeDiscoverCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;
import com.misaria.console.util.CommandExecutionResult;

import java.util.Arrays;
import java.util.List;

public class RefreshCommandExecutorImpl extends BaseCommandExecutor {

    private ZoneRepository zoneRepository;

    public RefreshCommandExecutorImpl(
            ComponentContainer componentContainer,
            List<String> arguments
    ) throws CommandSyntaxException {
        super(componentContainer, arguments);
        zoneRepository = componentContainer.getBean(ZoneRepository.class);
    }


    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);
        if (arguments.size() != 0)
            throw new CommandSyntaxException("No arguments allowed.");
    }

    @Override
    protected int doExecuteCommand() {
        // With no zones the loop is skipped and the summary is still printed.
        for (Zone zone : zoneRepository.getAll()) {
            NodeDiscoverCommandExecutorImpl nodeDiscoverCommandExecutor;
            try {
                nodeDiscoverCommandExecutor = new NodeDiscoverCommandExecutorImpl(
                        getComponentContainer(),
                        Arrays.asList("*", zone.getName())
                );
            } catch (CommandSyntaxException e) {
                // If building a discovery executor rejects its arguments, the whole refresh stops
                // here and later zones are not visited.
                getActionsLogger().error("This error should never happen.");
                getActionsLogger().error(e);
                return CommandExecutionResult.EXECUTION_ERROR;
            }
            // The previous printing flag is saved and restored rather than set to true, so a
            // caller that had already disabled printing keeps it disabled; the discovery result is
            // not checked.
            boolean enabledPrinting = getConsoleWriter().getEnabledPrinting();
            getConsoleWriter().setEnabledPrinting(false);
            nodeDiscoverCommandExecutor.execute();
            getConsoleWriter().setEnabledPrinting(enabledPrinting);
        }
        getConsoleWriter().stdOutPrintln("Refreshed internal data from all servers.");
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
