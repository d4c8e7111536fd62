/*
 * Defines the console command selected by the words microservice and terminate, whose description
 * calls it a forced stop and which takes an optional microservice name. The constructor pulls the
 * microservice repository from the component container, and the completion lambda reads from it
 * each time candidates are requested, so suggestions follow the repository's current state. Actual
 * work is delegated by class reference to MicroserviceTerminateCommandExecutorImpl, while the
 * other methods return fixed description and help text.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.microservice.MicroserviceTerminateCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.terminal.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.impl.DynamicConsoleCompleterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MicroserviceTerminateCommandImpl extends BaseCommandImpl {

    /**
     * Resolved once from the container; the completer below keeps a reference through this
     * instance and queries it lazily.
     */
    private final MicroserviceRepository microserviceRepository;

    public MicroserviceTerminateCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
        this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
    }

    @Override
    public String[] getIdentifyingArguments() {
        // The two words under which the terminate command is registered; each call creates a new
        // array.
        return new String[]{"microservice", "terminate"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        return Collections.singletonList(
                new ArgumentsConsoleCompleterImpl(
                        new DynamicConsoleCompleterImpl(() -> {
                            // Fresh list per completion request, so names track the repository's
                            // contents at that moment; an empty repository gives an empty list.
                            List<String> names = new ArrayList<>();
                            for (Microservice microservice : microserviceRepository.getAll()) {
                                names.add(microservice.getName());
                            }
                            return names;
                        })
                )
        );
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return MicroserviceTerminateCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Stop force all or the given (<microservice>) microservice.";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // The hint is produced only when exactly one parameter has been typed; any other count
        // returns null.
        if (typedParams.size() == 1) {
            return "[<microservice>] ; Name of microservice to terminate.";
        }
        return null;
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "[<microservice>]";
    }
}
