/*
 * Defines the console command reached by the words "node status", which reports a node's status
 * and hands the actual work to NodeStatusCommandExecutorImpl. Tab completion offers the node names
 * held in NodeRepository plus a "*" entry, and the names are read each time the completer's
 * supplier runs. Holders of the admin, operator or viewer role are added to the permitted set; the
 * user-admin role is not.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.node.NodeStatusCommandExecutorImpl;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.model.roles.impl.ViewerRole;
import com.misaria.console.internal.repository.impl.model.NodeRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Node status command.
 */
@ConsoleCommand
public class NodeStatusCommandImpl extends BaseCommandImpl {

    /**
     * Read only inside the completer lambda, which dereferences this field when the supplier runs,
     * not when getArgumentCompleters builds the completer.
     */
    @Autowired
    private NodeRepository nodeRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"node", "status"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                // node names plus "*" for all nodes
                new DynamicConsoleCompleterImpl(() -> {
                    // A fresh list is built on each run: for nodes "a" and "b" the supplier
                    // returns ["a", "b", "*"], and with no nodes it still returns ["*"], because
                    // the wildcard is appended after the loop.
                    List<String> names = new ArrayList<>();
                    for (Node node : nodeRepository.getAll()) {
                        names.add(node.getName());
                    }
                    names.add("*");
                    return names;
                }))
        );
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return NodeStatusCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Show the status of the current or given (<node>) node in the current zone.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "[<node>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Help applies only when exactly one typed parameter is present; any other count,
        // including zero, returns null.
        if (typedParams.size() == 1) {
            return "[<node>] ; Name of node to show status.";
        } else {
            return null;
        }
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
        permittedRoles.add(ViewerRole.class);
    }

}
