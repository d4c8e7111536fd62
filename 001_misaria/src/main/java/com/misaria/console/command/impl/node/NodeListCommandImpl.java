/*
 * Defines the "node list" console command, which lists nodes in the current zone or in an optional
 * named zone. Its single argument position suggests zone names, read from ZoneRepository when
 * completion runs. The admin, operator and viewer roles may run it. Execution is handed over by
 * class reference to NodeListCommandExecutorImpl.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.node.NodeListCommandExecutorImpl;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.model.roles.impl.ViewerRole;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

@ConsoleCommand
public class NodeListCommandImpl extends BaseCommandImpl {

    /**
     * Injected by Spring. Only the zone completer lambda reads it, at the time the lambda runs. No
     * NodeRepository is used, because no argument here names a node.
     */
    @Autowired
    private ZoneRepository zoneRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"node", "list"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // This completer set has one position, for "[<zone>]". A second typed argument has no
        // completer at its position.
        return Collections.singletonList(
                new ArgumentsConsoleCompleterImpl(
                        new DynamicConsoleCompleterImpl(() -> {
                            // The list is rebuilt from getAll() on each call. An empty repository
                            // yields an empty list.
                            List<String> names = new ArrayList<>();
                            for (Zone zone : zoneRepository.getAll()) {
                                names.add(zone.getName());
                            }
                            return names;
                        })
                )
        );
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return NodeListCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "List of all nodes in the current or given (<zone>) zone.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "[<zone>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Only a one-element list returns the zone hint. Any other size returns null, and a null
        // list would throw on size().
        if (typedParams.size() == 1) {
            return "[<zone>] ; Name of zone from which list nodes.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Three roles are added here, the same set as the bare "node" command.
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
        permittedRoles.add(ViewerRole.class);
    }
}
