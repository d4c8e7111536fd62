/*
 * Defines the "node discover" console command, which refreshes data from a node. It takes an
 * optional node name followed by an optional zone name. Both are suggested from NodeRepository and
 * ZoneRepository, which are read when completion runs. The admin and operator roles may run it,
 * and it does not override isChangeModeRequired. Execution is handed over by class reference to
 * NodeDiscoverCommandExecutorImpl.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.node.NodeDiscoverCommandExecutorImpl;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

@ConsoleCommand
public class NodeDiscoverCommandImpl extends BaseCommandImpl {

    /**
     * Injected by Spring. The node completer lambda reads this field when it runs, so the field is
     * used after injection rather than at construction.
     */
    @Autowired
    private NodeRepository nodeRepository;

    /**
     * Injected by Spring, and used the same way by the zone completer lambda.
     */
    @Autowired
    private ZoneRepository zoneRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"node", "discover"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // The node completer is in the first position and the zone completer in the second,
        // matching "[<node>] [<zone>]". Changing this order would break the alignment with the
        // help text in getExtraArgumentHelp.
        return Collections.singletonList(
                new ArgumentsConsoleCompleterImpl(
                        new DynamicConsoleCompleterImpl(() -> {
                            // The repository is queried again on every call, so the suggestions
                            // follow nodes added or removed while the console runs. No nodes means
                            // no suggestions.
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
        return NodeDiscoverCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Refresh internal data from the current or given (<node>) node in the current or given (<zone>) zone.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "[<node>] [<zone>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // The size of the list chooses the text: 1 gives the node hint, 2 gives the zone hint, and
        // anything else, including 0, gives null. The list itself must not be null.
        if (typedParams.size() == 1) {
            return "[<node>] ; Name of node to refresh internal from.";
        } else if (typedParams.size() == 2) {
            return "[<zone>] ; Name of zone from which node will be refreshed.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Operators may run this command in addition to admins, but viewers may not.
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
    }
}
