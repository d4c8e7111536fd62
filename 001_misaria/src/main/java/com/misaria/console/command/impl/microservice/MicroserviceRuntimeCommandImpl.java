/*
 * Describes "microservice runtime [all|threads|memory|cpu] [<microservice>]", which shows runtime
 * statistics for a microservice. The first completer offers four fixed statistic kinds. The second
 * lists repository microservice names plus an extra "*" entry, read through a lambda at completion
 * time. getExtraArgumentHelp picks a hint from the number of typed parameters, and the executor
 * class gathers the statistics.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.microservice.MicroserviceRuntimeCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.terminal.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.terminal.completer.impl.StaticConsoleCompleterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MicroserviceRuntimeCommandImpl extends BaseCommandImpl {
    /**
     * Set once in the constructor and captured by the name completer lambda.
     */
    private MicroserviceRepository microserviceRepository;
    public MicroserviceRuntimeCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
        this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"microservice","runtime"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // The fixed statistic kinds come first and the microservice name second, matching the
        // usage string's order.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                new StaticConsoleCompleterImpl("all", "threads","memory","cpu"),
                new DynamicConsoleCompleterImpl(() -> {
                    List<String> names = new ArrayList<>();
                    for(Microservice microservice:microserviceRepository.getAll()) {
                        names.add(microservice.getName());
                    }
                    // "*" is appended after the real names, so it is always offered, even when the
                    // repository is empty; in that case it is the only suggestion.
                    names.add("*");
                    return names;
                })
        ));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return MicroserviceRuntimeCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Show runtime statistics of the given (<microservice>) microservice.";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "[all|threads|memory|cpu] [<microservice>]";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // One typed parameter means the statistic kind is being entered and two means the
        // microservice name. Other counts return null and show no hint.
        if(typedParams.size()==1) {
            return "[all|threads|memory|cpu] ; All, threads, memory or cpu statistics.";
        }
        if(typedParams.size()==2) {
            return "[<microservice>] ; Name of microservice to restart.";
        }
        return null;
    }
}
