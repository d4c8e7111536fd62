/*
 * Defines the "node disconnect" console command, the counterpart of "node connect". It takes an
 * optional node name and then an optional zone name. Both are completed from the repositories when
 * suggestions are requested. The admin and control roles may run it. The command does not override
 * isChangeModeRequired, unlike activate and deactivate. Execution is handed over by class
 * reference to NodeDisconnectCommandExecutorImpl.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.node.NodeDisconnectCommandExecutorImpl;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.ControlRole;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

@ConsoleCommand
public class NodeDisconnectCommandImpl extends BaseCommandImpl {

    /**
     * Injected by Spring. Only the node completer lambda reads it, and only at the time the lambda
     * is invoked.
     */
    @Autowired
    private NodeRepository nodeRepository;

    /**
     * Injected by Spring. Only the zone completer lambda reads it, also at invocation time.
     */
    @Autowired
    private ZoneRepository zoneRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"node", "disconnect"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // The positions follow "[<node>] [<zone>]": node names first, zone names second. Unlike
        // connect, the first argument is a stored node name and not an IP address.
        return Collections.singletonList(
                new ArgumentsConsoleCompleterImpl(
                        new DynamicConsoleCompleterImpl(() -> {
                            // A new list is built on each call, so nodes connected after startup
                            // can be suggested here. An empty repository gives an empty list.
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
        return NodeDisconnectCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Disconnect the current or given (<node>) node from the current or given (<zone>) zone.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "[<node>] [<zone>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // One typed parameter returns the node hint and two return the zone hint. Zero, or three
        // or more, return null, and a null list fails on size().
        if (typedParams.size() == 1) {
            return "[<node>] ; Name of node which will be disconnected.";
        } else if (typedParams.size() == 2) {
            return "[<zone>] ; Name of zone from which disconnect node.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // This is the only command in this package whose role set includes ControlRole. The admin
        // role is also allowed.
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(ControlRole.class);
    }
}
