/*
 * Defines the "node activate" console command. Only the admin role may run it, and it is flagged
 * as needing change mode. It offers tab completion for two optional positional arguments, first a
 * node name and then a zone name, each read from its repository when completion runs. It also
 * gives help text for each position. The command hands the actual work over by class reference to
 * NodeActivateCommandExecutorImpl, so this class only describes the command.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.node.NodeActivateCommandExecutorImpl;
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
public class NodeActivateCommandImpl extends BaseCommandImpl {

    /**
     * Set by Spring field injection. Only the node-name completer lambda reads it, and it does so
     * when the lambda runs rather than when the lambda is built, so injection that happens after
     * construction still reaches it.
     */
    @Autowired
    private NodeRepository nodeRepository;

    @Autowired
    private ZoneRepository zoneRepository;

    @Override
    public String[] getIdentifyingArguments() {
        // Both words together select this command. The single word "node" is matched by
        // NodeCommandImpl instead.
        return new String[]{"node", "activate"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // The command has one completer set, and its arguments are positional: the node completer
        // comes first and the zone completer second, in the same order as "[<node>] [<zone>]". If
        // you reorder one, reorder the other.
        return Collections.singletonList(
                new ArgumentsConsoleCompleterImpl(
                        new DynamicConsoleCompleterImpl(() -> {
                            // A new list is built on each call, so nodes added or removed after
                            // startup show up without rebuilding the completer. An empty
                            // repository gives an empty suggestion list.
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
        return NodeActivateCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Activate the current or given (<node>) node from the current or given (<zone>) zone.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "[<node>] [<zone>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // The list size picks the hint: one typed parameter gives the node hint, two give the zone
        // hint, and zero or three or more give null. typedParams must not be null, since size() is
        // called on it directly.
        if (typedParams.size() == 1) {
            return "[<node>] ; Name of node which will be activated.";
        } else if (typedParams.size() == 2) {
            return "[<zone>] ; Name of zone from which node will be taken.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Only the admin role is added here; operators and viewers cannot activate nodes.
        permittedRoles.add(AdminRole.class);
    }

    @Override
    public boolean isChangeModeRequired() {
        // Returns true. NodeConnectCommandImpl, NodeDisconnectCommandImpl and
        // NodeDiscoverCommandImpl do not override this method.
        return true;
    }
}
