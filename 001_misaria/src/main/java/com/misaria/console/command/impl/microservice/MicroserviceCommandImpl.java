/*
 * Defines the bare "microservice" command, which takes no extra arguments and hands display of the
 * current microservice to its executor. Unlike the other commands in this document, it needs no
 * repository and also admits the viewer role.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.microservice.MicroserviceCurrentCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.model.roles.impl.ViewerRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@ConsoleCommand
public class MicroserviceCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        // A single word is enough, so other commands such as "microservice disable" start with the
        // same word.
        return new String[]{"microservice"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // The completer is built with no argument completers, in line with the null arguments
        // description.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl());
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return MicroserviceCurrentCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Display the current microservice.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Returns null because the command takes no extra arguments.
        return null;
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Returns null for every typedParams, whatever its size.
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
        // Viewer is added along with admin and operator, so three roles are permitted.
        permittedRoles.add(ViewerRole.class);
    }

}
