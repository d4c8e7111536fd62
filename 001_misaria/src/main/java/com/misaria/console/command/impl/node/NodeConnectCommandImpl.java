/*
 * Defines the "node connect" console command. It takes a required node IP address and an optional
 * zone name, and only the admin role may run it. The first argument position uses
 * AnythingConsoleCompleterImpl and is not looked up from a repository. The second position
 * suggests zone names read from ZoneRepository when completion runs. The work is handed over by
 * class reference to NodeConnectCommandExecutorImpl.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.AnythingConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.node.NodeConnectCommandExecutorImpl;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

@ConsoleCommand
public class NodeConnectCommandImpl extends BaseCommandImpl {

    /**
     * This is the only injected repository. No NodeRepository is needed, because the first
     * argument is an IP address rather than a stored node name.
     */
    @Autowired
    private ZoneRepository zoneRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"node", "connect"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // The argument positions follow "<node_IP> [<zone>]": any text for the IP first, then zone
        // names. Keep this order the same as in getExtraArgumentsDescription.
        return Collections.singletonList(
                new ArgumentsConsoleCompleterImpl(
                        new AnythingConsoleCompleterImpl(),
                        new DynamicConsoleCompleterImpl(() -> {
                            // Zone names are collected again on each call, so zones created after
                            // startup appear. An empty repository gives no suggestions.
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
        return NodeConnectCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Connect node identified by <node_IP> address to the current or given (<zone>) zone.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "<node_IP> [<zone>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // One typed parameter gives the IP hint and two give the zone hint; any other count gives
        // null. The IP hint has no brackets because the description marks that argument as
        // required.
        if (typedParams.size() == 1) {
            return "<node_IP> ; IP address of node.";
        } else if (typedParams.size() == 2) {
            return "[<zone>] ; Name of zone to which add node.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Only the admin role is added. Unlike activate and deactivate, this class does not
        // override isChangeModeRequired.
        permittedRoles.add(AdminRole.class);
    }
}
