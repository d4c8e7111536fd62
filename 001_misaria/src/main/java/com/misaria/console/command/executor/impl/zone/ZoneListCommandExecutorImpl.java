/*
 * Lists the zones of the cloud named in the console's current context path as a table of zone name
 * and node count. The constructor passes the arguments to the base class, then takes the zone and
 * node repositories from the component container. processArguments rejects any argument.
 * doExecuteCommand reads the cloud name, loads that cloud's zones, counts each zone's nodes and
 * writes the rendered lines to standard output.
 */
package com.misaria.console.command.executor.impl.zone;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.Cloud;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;
import com.misaria.console.printer.DataPrinter;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

public class ZoneListCommandExecutorImpl extends BaseCommandExecutor {
    private ZoneRepository zoneRepository;
    private NodeRepository nodeRepository;

    public ZoneListCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.zoneRepository = componentContainer.getBean(ZoneRepository.class);
        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);
        // Any argument left after the base class handling is a syntax error, because the listing
        // depends only on the context path.
        if(arguments.size()!=0) {
            throw new CommandSyntaxException("No arguments allowed.");
        }
    }

    @Override
    protected int doExecuteCommand() {
        String cloudName = getConsoleContext().getContextPath().getCloudName();
        // Without a cloud name there is no cloud id to query, so the command prints to standard
        // error and returns the error code before touching either repository.
        if(cloudName == null || cloudName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        List<Zone> zones = zoneRepository.getByCloudId(Cloud.id(cloudName));
        DataPrinter dataPrinter = new DataPrinter(getConsoleContext());
        dataPrinter.setHeaders("Zone","#Nodes");
        for(Zone zone:zones) {
            // Each zone costs a second repository query, keyed by the composite id built from
            // cloud name plus zone name; for example, three zones mean three node lookups. An
            // empty zone list adds no data rows.
            dataPrinter.addDataRow(zone.getName(),Integer.toString(nodeRepository.getByZoneId(Zone.id(cloudName,zone.getName())).size()));
        }
        // Output is written only after every row is added, so a failing node lookup prints nothing
        // to standard output.
        for(String line:dataPrinter.toLines()) {
            getConsoleWriter().stdOutPrintln(line);
        }
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
