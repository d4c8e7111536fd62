/*
 * Defines the "node deactivate" console command, the counterpart of "node activate". It accepts an
 * optional node name followed by an optional zone name. Both positions are completed from
 * NodeRepository and ZoneRepository, which are read when a suggestion is requested. Only the admin
 * role may run it, and it is flagged as needing change mode. The actual deactivation is handed
 * over by class reference to NodeDeactivateCommandExecutorImpl.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.node.NodeDeactivateCommandExecutorImpl;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

@ConsoleCommand
public class NodeDeactivateCommandImpl extends BaseCommandImpl {

    /**
     * Set by Spring field injection. The node completer lambda reads it when it runs, not when it
     * is built, so the field is reached after injection.
     */
    @Autowired
    private NodeRepository nodeRepository;

    /**
     * Used only by the zone completer lambda, which reads it in the same late way.
     */
    @Autowired
    private ZoneRepository zoneRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"node", "deactivate"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // The node completer comes first and the zone completer second, matching "[<node>]
        // [<zone>]". Swapping them would make the console suggest zone names where a node is
        // expected.
        return Collections.singletonList(
                new ArgumentsConsoleCompleterImpl(
                        new DynamicConsoleCompleterImpl(() -> {
                            // Each call builds a new list from getAll(), so the suggestions
                            // reflect the repository at that moment. No nodes means an empty list.
                            List<String> names = new ArrayList<>();
                            for (Node node : nodeRepository.getAll()) {
                                names.add(node.getName());
                            }
                            return names;
                        }),
                        new DynamicConsoleCompleterImpl(() -> {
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
        return NodeDeactivateCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Deactivate the current or given (<node>) node from the current or given (<zone>) zone.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "[<node>] [<zone>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // The hint depends only on the list size: size 1 gives the node hint, size 2 gives the
        // zone hint, and sizes 0 or 3 and above give null. A null list would throw on size().
        if (typedParams.size() == 1) {
            return "[<node>] ; Name of node which will be deactivated.";
        } else if (typedParams.size() == 2) {
            return "[<zone>] ; Name of zone from which node will be taken.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Only the admin role is added, the same as for activation.
        permittedRoles.add(AdminRole.class);
    }

    @Override
    public boolean isChangeModeRequired() {
        // Returns true, the same as NodeActivateCommandImpl, so the two commands that switch a
        // node's state share this flag.
        return true;
    }
}
