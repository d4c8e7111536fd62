/*
 * Declares the two-word "zone connect" command and passes execution to
 * ZoneConnectCommandExecutorImpl. It takes four extra arguments: a source zone and node, then a
 * destination zone and node. Completion for those positions pulls live names from the zone and
 * node repositories, and offers "*" beside the node names. Help text is chosen by how many
 * parameters have been typed. Only AdminRole may run it, and it returns true for
 * isChangeModeRequired.
 */
package com.misaria.console.command.impl.zone;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.zone.ZoneConnectCommandExecutorImpl;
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
public class ZoneConnectCommandImpl extends BaseCommandImpl {

    /**
     * Injected by Spring. The completion lambdas below read this field each time they run, not
     * when getArgumentCompleters creates them.
     */
    @Autowired
    private ZoneRepository zoneRepository;

    @Autowired
    private NodeRepository nodeRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"zone", "connect"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // Four completers in the same order as "<srcZone> <srcNode> <dstZone> <dstNode>": zone
        // names, node names plus "*", zone names, then node names plus "*".
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                new DynamicConsoleCompleterImpl(() -> {
                    // A fresh list is built on every call, so zones added or removed after the
                    // completer is made still show up correctly.
                    List<String> names = new ArrayList<>();
                    for (Zone zone : zoneRepository.getAll())
                        names.add(zone.getName());
                    return names;
                }),
                new DynamicConsoleCompleterImpl(() -> {
                    List<String> names = new ArrayList<>();
                    // Every node in the repository is listed, whatever zone was typed before it,
                    // so this list is not narrowed by zone.
                    for (Node node : nodeRepository.getAll())
                        names.add(node.getName());
                    // "*" is appended after the node names as one more literal candidate.
                    names.add("*");
                    return names;
                }),
                new DynamicConsoleCompleterImpl(() -> {
                    List<String> names = new ArrayList<>();
                    for (Zone zone : zoneRepository.getAll())
                        names.add(zone.getName());
                    return names;
                }),
                new DynamicConsoleCompleterImpl(() -> {
                    List<String> names = new ArrayList<>();
                    for (Node node : nodeRepository.getAll())
                        names.add(node.getName());
                    names.add("*");
                    return names;
                })
        ));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ZoneConnectCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Connect node <srcNode> from zone <srcZone> to node <dstNode> from zone <dstZone>.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "<srcZone> <srcNode> <dstZone> <dstNode>";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Counts from one: one typed parameter returns the srcZone help, four return the dstNode
        // help, and zero or five or more return null.
        if (typedParams.size() == 1)
            return "<srcZone> ; Name for source zone from which node is taken.";
        else if (typedParams.size() == 2)
            return "<srcNode> ; Name for source node.";
        else if (typedParams.size() == 3)
            return "<dstZone> ; Name for destiny zone from which node is taken.";
        else if (typedParams.size() == 4)
            return "<dstNode> ; Name for destiny node.";
        else
            return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        permittedRoles.add(AdminRole.class);
    }

    @Override
    public boolean isChangeModeRequired() {
        // Returns true, as zone disconnect does; the other zone commands here do not override this
        // method.
        return true;
    }
}
