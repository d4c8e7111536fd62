/*
 * Builds and fills the component container the console runs on, during construction of each
 * subclass instance. It reads the console configuration through the reader the subclass supplies
 * and ends the process with status 1 if reading fails. It then registers the configuration as a
 * singleton and lets each registrator from getComponentContainerRegistrators add its beans, in
 * list order. Both hooks are called from this constructor, so they run before the subclass's own
 * field initialisers.
 */
package com.misaria.console.runner.base;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.component.container.producing.function.SingletonProducingFunction;
import com.misaria.console.component.container.registrator.ComponentContainerRegistrator;
import com.misaria.console.component.container.registrator.impl.MiscComponentContainerRegistratorImpl;
import com.misaria.console.component.container.registrator.impl.RepositoryComponentContainerRegistratorImpl;
import com.misaria.console.component.container.registrator.impl.RepositorySerializerComponentContainerRegistratorImpl;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.configuration.reader.ConfigurationReader;
import com.misaria.console.configuration.reader.exception.ConfigurationReaderException;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseConsoleRunner {
    // Component container
    private ComponentContainer componentContainer;

    public BaseConsoleRunner() {
        this.componentContainer = new ComponentContainer();
        ConfigurationReader configurationReader = getConfigurationReader();

        ConsoleConfiguration consoleConfiguration;
        try {
            consoleConfiguration = configurationReader.read();
        } catch (ConfigurationReaderException e) {
            System.out.println(e.getMessage());
            System.exit(1);
            // Not reached after System.exit, but the compiler needs it to treat
            // consoleConfiguration as definitely assigned, which the lambda below requires in
            // order to capture it.
            return;
        }

        //registering configuration
        componentContainer.registerBean(ConsoleConfiguration.class,
                new SingletonProducingFunction(componentProducer -> consoleConfiguration));

        // Registering all beans
        for (ComponentContainerRegistrator componentContainerRegistrator : getComponentContainerRegistrators()) {
            // Registrators run in list order against one shared container, which already holds the
            // configuration before the first one runs.
            componentContainerRegistrator.register(componentContainer);
        }
    }

    public ComponentContainer getComponentContainer() {
        return componentContainer;
    }

    //Returns list of bean registrators for defined version of console center
    protected List<ComponentContainerRegistrator> getComponentContainerRegistrators() {
        // The default order is misc, then repository, then repository serializer; an override
        // replaces the whole list, not single entries.
        List<ComponentContainerRegistrator> componentContainerRegistrators = new ArrayList<>();
        componentContainerRegistrators.add(new MiscComponentContainerRegistratorImpl());
        componentContainerRegistrators.add(new RepositoryComponentContainerRegistratorImpl());
        componentContainerRegistrators.add(new RepositorySerializerComponentContainerRegistratorImpl());
        return componentContainerRegistrators;
    }

    protected abstract ConfigurationReader getConfigurationReader();
}
