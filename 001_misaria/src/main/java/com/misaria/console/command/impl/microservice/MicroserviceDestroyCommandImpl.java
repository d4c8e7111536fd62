/*
 * Describes "microservice destroy [<microservice>]", which destroys one named microservice or all
 * of them. Its only argument completer wraps a lambda that reads names from the microservice
 * repository when it is called, not when the completer is built. Help text, usage and the executor
 * class complete the description.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.microservice.MicroserviceDestroyCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.terminal.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.impl.DynamicConsoleCompleterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MicroserviceDestroyCommandImpl extends BaseCommandImpl {
    /**
     * Fetched once from the container at construction. The completer lambda reads it later, so it
     * must be set before completers are requested.
     */
    private final MicroserviceRepository microserviceRepository;
    public MicroserviceDestroyCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
        this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"microservice","destroy"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                new DynamicConsoleCompleterImpl(() -> {
                    List<String> names = new ArrayList<>();
                    for(Microservice microservice:microserviceRepository.getAll()) {
                        names.add(microservice.getName());
                    }
                    return names;
                })
        ));
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return MicroserviceDestroyCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Destroy all or the given (<microservice>) microservice.";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Only the first extra parameter has a hint. The brackets mark it optional, and the
        // description says that leaving it out targets every microservice.
        if(typedParams.size()==1) {
            return "[<microservice>] ; Name of microservice to destroy.";
        }
        return null;
    }

    @Override
    public String getExtraArgumentsDescription() {
        // The single optional name matches the single dynamic completer above.
        return "[<microservice>]";
    }
}
