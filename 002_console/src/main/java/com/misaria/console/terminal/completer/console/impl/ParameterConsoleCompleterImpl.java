/*
 * Builds the completion list for parameter names as lists of path segments, each headed by a
 * section word: ATTRIBUTES and RUNTIME come from enum constants, while CONFIGURATION and
 * JAVA_PROPERTIES are fetched through the ServerCommandRunner for the main server node and for
 * each of its microservices. Every remote fetch sits in its own try block, so a failure or lost
 * connection drops only that section and the rest of the list is still returned. The constructor
 * hands the container and ':' to the base class, and getCandidates overrides a method of that base
 * class.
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
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.Attribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.ConfigurationAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.JavaPropertyAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParameterConsoleCompleterImpl extends BaseSplittableArgumentConsoleCompleterImpl implements ConsoleCompleter {
    /**
     * Used for every remote lookup; the node it is given is fetched from the component container
     * on each getCandidates call.
     */
    private final ServerCommandRunner serverCommandRunner;

    public ParameterConsoleCompleterImpl(ComponentContainer componentContainer, ServerCommandRunner serverCommandRunner) {
        super(componentContainer, ':');
        this.serverCommandRunner = serverCommandRunner;
    }

    @Override
    protected List<List<String>> getCandidates() {
        // Each entry is one candidate path, such as [RUNTIME, *]; entries are added in a fixed
        // order and duplicates are not removed.
        List<List<String>> attributes = new ArrayList<>();
        // just attributes
        attributes.add(Arrays.asList("ATTRIBUTES", "*"));
        for (Attribute attr : Attribute.values()) {
            attributes.add(Arrays.asList("ATTRIBUTES", attr.toString()));
        }
        // just runtime attributes
        attributes.add(Arrays.asList("RUNTIME", "*"));
        for (RuntimeAttribute attr : RuntimeAttribute.values()) {
            attributes.add(Arrays.asList("RUNTIME", attr.toString()));
        }
        // main server attributes
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
        try {
            Attributes mainServerConfigurationAttributes = serverCommandRunner.getMainServerConfigurationAttributes(node);
            for (ConfigurationAttribute attr : mainServerConfigurationAttributes.getConfigurationAttributes()) {
                List<String> keys = attr.getKeys();
                // For keys [a, b, c] this loop adds [CONFIGURATION, a, *] and [CONFIGURATION, a,
                // b, *], one wildcard entry per proper prefix; an empty or single-key list adds
                // none.
                for (int i = 0; i < keys.size() - 1; i++) {
                    List<String> res = new ArrayList<>(i + 1);
                    res.add("CONFIGURATION");
                    res.addAll(keys.subList(0, i + 1));
                    res.add("*");
                    attributes.add(res);
                }

                // The full key path follows, giving [CONFIGURATION, a, b, c]; with no keys this is
                // just [CONFIGURATION].
                List<String> res = new ArrayList<>(keys.size() + 1);
                res.add("CONFIGURATION");
                res.addAll(keys);
                attributes.add(res);
            }
        } catch (ServerCommandRunnerException |
                ServerCommandRunnerNotConnectedException ignore) {}
        // microservice attributes
        try {
            // If listing the names fails, no microservice sections are produced at all; a failure
            // for one microservice's configuration or properties skips only that part for that
            // name.
            List<String> microservicesNames = serverCommandRunner.getMicroservicesNames(node);
            for (String microserviceName : microservicesNames) {
                try {
                    Attributes microserviceConfigurationAttributes = serverCommandRunner.getMicroserviceConfigurationAttributes(node, microserviceName);
                    for (ConfigurationAttribute attr : microserviceConfigurationAttributes.getConfigurationAttributes()) {
                        List<String> keys = attr.getKeys();
                        // Same prefix expansion as for the main server, so identical key paths
                        // from several sources appear more than once.
                        for (int i = 0; i < keys.size() - 1; i++) {
                            List<String> res = new ArrayList<>(i + 1);
                            res.add("CONFIGURATION");
                            res.addAll(keys.subList(0, i + 1));
                            res.add("*");
                            attributes.add(res);
                        }

                        List<String> res = new ArrayList<>(keys.size() + 1);
                        res.add("CONFIGURATION");
                        res.addAll(keys);
                        attributes.add(res);
                    }
                } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException ignore) {}
                try {
                    Attributes microserviceJavaPropertiesAttributes = serverCommandRunner.getMicroserviceJavaPropertiesAttributes(node, microserviceName);
                    // Added only after a successful fetch, so one JAVA_PROPERTIES "*" entry
                    // appears per microservice whose properties were retrieved.
                    attributes.add(Arrays.asList("JAVA_PROPERTIES", "*"));
                    for (JavaPropertyAttribute attr : microserviceJavaPropertiesAttributes.getJavaPropertyAttributes()) {
                        attributes.add(Arrays.asList("JAVA_PROPERTIES", attr.toString()));
                    }
                } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException ignore) {}
            }
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException ignore) {}
        return attributes;
    }
}
