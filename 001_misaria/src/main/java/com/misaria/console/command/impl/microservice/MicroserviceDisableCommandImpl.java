/*
 * Defines the "microservice disable" console command, which takes two arguments: a microservice
 * name, then a node name. Each argument is completed from its own repository, and "*" is appended
 * as an extra choice. Only the admin role is permitted, and isChangeModeRequired returns true.
 * Disabling is done by the executor class returned below. The repositories are read inside the
 * lambdas, so suggestions follow the data stored at completion time.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.microservice.MicroserviceDisableCommandExecutorImpl;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

@ConsoleCommand
public class MicroserviceDisableCommandImpl extends BaseCommandImpl {

    /**
     * Spring injects this field. Only the first completion lambda reads it, to list microservice
     * names.
     */
    @Autowired
    private MicroserviceRepository microserviceRepository;
    /**
     * Spring injects this field. Only the second completion lambda reads it, to list node names.
     */
    @Autowired
    private NodeRepository nodeRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"microservice", "disable"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // One ArgumentsConsoleCompleterImpl receives two dynamic completers. Their order matches
        // "<microservice> <node>", so swapping them would offer node names where a microservice is
        // expected.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                new DynamicConsoleCompleterImpl(() -> {
                    List<String> names = new ArrayList<>();

                    for (Microservice microservice : microserviceRepository.getAll()) {
                        names.add(microservice.getName());
                    }

                    // "*" is appended after every name, so it is always last. For example, stored
                    // microservices "auth" and "billing" give ["auth", "billing", "*"].
                    names.add("*");

                    return names;
                }),
                new DynamicConsoleCompleterImpl(() -> {
                    List<String> names = new ArrayList<>();

                    for (Node node : nodeRepository.getAll()) {
                        names.add(node.getName());
                    }

                    // Node names get the same trailing "*". An empty node repository yields just
                    // ["*"].
                    names.add("*");

                    return names;
                })
        ));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return MicroserviceDisableCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Disable the given (<microservice>) microservice on the given (<node>) node.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "<microservice> <node>";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Chooses help by count: 1 typed parameter gives the microservice text and 2 give the node
        // text. Any other count returns null.
        if (typedParams.size() == 1) {
            return "<microservice> ; Name of microservice to disable.";
        }
        if (typedParams.size() == 2) {
            return "<node> ; Name of node from which microservice will be taken.";
        }

        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Only admin is permitted, which is narrower than the application commands.
        permittedRoles.add(AdminRole.class);
    }

    @Override
    public boolean isChangeModeRequired() {
        return true;
    }
}
