/*
 * Declares "zone destroy", which runs ZoneDestroyCommandExecutorImpl and takes one zone-name
 * argument. That argument is completed from the names held in the zone repository. Its description
 * also mentions the current zone when none is given, but whether the argument may be left out is
 * decided by the executor and base class, not here. Only AdminRole may run it.
 */
package com.misaria.console.command.impl.zone;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.zone.ZoneDestroyCommandExecutorImpl;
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
public class ZoneDestroyCommandImpl extends BaseCommandImpl {

    /**
     * Injected by Spring and read by the completion lambda each time it runs.
     */
    @Autowired
    private ZoneRepository zoneRepository;

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"zone", "destroy"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // A single argument position, filled from zoneRepository on every call so the candidates
        // follow zones as they are created and destroyed. No "*" is added here, unlike the node
        // lists in connect and disconnect.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(new DynamicConsoleCompleterImpl(() -> {
            List<String> names = new ArrayList<>();
            for (Zone zone : zoneRepository.getAll())
                names.add(zone.getName());
            return names;
        })));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ZoneDestroyCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Remove the current or given (<zone>) zone from the cloud.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "<zone>";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Help only for the single argument: one typed parameter gives the zone help, and any
        // other count gives null.
        if (typedParams.size() == 1)
            return "<zone> ; Name of zone to destroy.";
        else
            return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        // Admin only, the same as create, connect and disconnect.
        permittedRoles.add(AdminRole.class);
    }
}
