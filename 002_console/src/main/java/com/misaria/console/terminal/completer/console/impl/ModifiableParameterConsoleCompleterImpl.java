/*
 * Supplies segment lists, split on ':', for completing modifiable configuration attribute names.
 * The main server node is taken from the component container and queried through the server
 * command runner. The main server's configuration attributes are read first, then those of each
 * microservice it reports. Each attribute becomes "CONFIGURATION" followed by its keys, e.g. keys
 * [db, url] complete as "CONFIGURATION:db:url". Runner failures are swallowed per source, so an
 * unreachable server or failing microservice just adds no candidates.
 */
package com.misaria.console.terminal.completer.console.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.terminal.completer.console.base.BaseSplittableArgumentConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.interfaces.ConsoleCompleter;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.interfaces.ServerCommandRunner;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.Attributes;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.ConfigurationAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * Concreter uzupełniający nazwy atrybutów, którye można zmieniać podczas działania konsoli
 */
public class ModifiableParameterConsoleCompleterImpl extends BaseSplittableArgumentConsoleCompleterImpl implements ConsoleCompleter {

    private final ServerCommandRunner serverCommandRunner;

    public ModifiableParameterConsoleCompleterImpl(ComponentContainer componentContainer, ServerCommandRunner serverCommandRunner) {
        super(componentContainer, ':');
        this.serverCommandRunner = serverCommandRunner;
    }

    @Override
    protected List<List<String>> getCandidates() {
        List<List<String>> attributes = new ArrayList<>();
        // Looked up on every call, so candidates come from the node registered at that moment.
        MainServerRunnable node = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
        try {
            Attributes mainServerConfigurationAttributes = serverCommandRunner.getMainServerConfigurationAttributes(node);
            for (ConfigurationAttribute attr : mainServerConfigurationAttributes.getConfigurationAttributes()) {
                List<String> keys = attr.getKeys();
                // Capacity is one larger to hold the leading "CONFIGURATION" segment.
                List<String> res = new ArrayList<>(keys.size() + 1);
                res.add("CONFIGURATION");
                res.addAll(keys);
                attributes.add(res);
            }
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            //ignore
        }

        // A separate try lets microservice attributes still be collected when the main server's
        // attributes fail.
        try {
            List<String> microservicesNames = serverCommandRunner.getMicroservicesNames(node);
            for (String microserviceName : microservicesNames) {
                // A per-microservice try, so one failing microservice doesn't drop the others.
                try {
                    Attributes microserviceConfigurationAttributes = serverCommandRunner.getMicroserviceConfigurationAttributes(
                            node,
                            microserviceName
                    );
                    for (ConfigurationAttribute attr : microserviceConfigurationAttributes.getConfigurationAttributes()) {
                        List<String> keys = attr.getKeys();
                        List<String> res = new ArrayList<>(keys.size() + 1);
                        res.add("CONFIGURATION");
                        res.addAll(keys);
                        attributes.add(res);
                    }
                } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                    //ignore
                }
            }
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            //ignore
        }

        // May be empty when every request fails; the base class then returns an empty result.
        return attributes;
    }
}
