/*
 * Defines the bare "node" console command, which reports the current node and takes no extra
 * arguments. The admin, operator and viewer roles may all run it. Execution is handed over by
 * class reference to NodeCurrentCommandExecutorImpl.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.node.NodeCurrentCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.model.roles.impl.ViewerRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@ConsoleCommand
public class NodeCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        // A single word is enough here, while the other node commands add a second word such as
        // "list" or "connect".
        return new String[]{"node"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // The completer set has no child completers, so no argument position gets any suggestions.
        return Collections.singletonList(
                new ArgumentsConsoleCompleterImpl()
        );
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return NodeCurrentCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Display the current node.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Returns null, and getExtraArgumentHelp below also returns null for any input, because
        // this command declares no extra arguments to describe.
        return null;
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Three roles are added here, the same set that NodeListCommandImpl uses.
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
        permittedRoles.add(ViewerRole.class);
    }
}
