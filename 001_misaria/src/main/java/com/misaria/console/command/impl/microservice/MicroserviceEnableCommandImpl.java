/*
 * Defines the "microservice enable" console command, which takes a microservice name followed by a
 * node name. Completion offers every stored microservice name plus "*" for the first argument, and
 * every node name plus "*" for the second. Both lists are read from the repositories when the
 * lambdas run. Enabling is performed by the returned executor class, and only the admin role is
 * permitted. It does not override isChangeModeRequired.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.microservice.MicroserviceEnableCommandExecutorImpl;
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
public class MicroserviceEnableCommandImpl extends BaseCommandImpl {

    /**
     * Spring injects this field, which serves the microservice-name completion lambda only.
     */
    @Autowired
    private MicroserviceRepository microserviceRepository;
    /**
     * Spring injects this field, which serves the node-name completion lambda only.
     */
    @Autowired
    private NodeRepository nodeRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"microservice", "enable"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // Both completers go into one immutable list entry. Their order, microservice first and
        // node second, matches the arguments description.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                new DynamicConsoleCompleterImpl(() -> {
                    List<String> names = new ArrayList<>();

                    for (Microservice microservice : microserviceRepository.getAll()) {
                        names.add(microservice.getName());
                    }

                    // "*" comes after all microservice names. With no microservices stored, the
                    // list is just ["*"].
                    names.add("*");

                    return names;
                }),
                new DynamicConsoleCompleterImpl(() -> {
                    List<String> names = new ArrayList<>();

                    for (Node node : nodeRepository.getAll()) {
                        names.add(node.getName());
                    }

                    // The same trailing "*" goes on node names. For example, nodes "n1" and "n2"
                    // give ["n1", "n2", "*"].
                    names.add("*");

                    return names;
                })
        ));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return MicroserviceEnableCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Enable the given (<microservice>) microservice on the given (<node>) node.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "<microservice> <node>";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // One typed parameter selects the microservice help and two select the node help. The node
        // text is shared with the disable command. Other sizes return null.
        if (typedParams.size() == 1) {
            return "<microservice> ; Name of microservice to enable.";
        }
        if (typedParams.size() == 2) {
            return "<node> ; Name of node from which microservice will be taken.";
        }

        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Admin is the only role added, so operator and viewer are not in the set.
        permittedRoles.add(AdminRole.class);
    }

}
