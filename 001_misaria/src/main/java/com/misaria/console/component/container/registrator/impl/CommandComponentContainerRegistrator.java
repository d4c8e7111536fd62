/*
 * Registers every console command class as a lazily built singleton, keyed by the concrete
 * implementation class rather than by an interface. Since ComponentContainer.getBeansOfType
 * matches keys with isAssignableFrom, a caller asking for a shared command supertype collects all
 * of these in one call, each built on first request. Each `::new` reference fits
 * ProducingFunction.produce, so each of these classes has a constructor that accepts the container
 * and can pull its own dependencies from it.
 */
package com.misaria.console.component.container.registrator.impl;

import com.misaria.console.command.impl.ExitCommandImpl;
import com.misaria.console.command.impl.HelpCommandImpl;
import com.misaria.console.command.impl.QuitCommandImpl;
import com.misaria.console.command.impl.SetCommandImpl;
import com.misaria.console.command.impl.ShowCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceDestroyCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceDetailsCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceListCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceRestartCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceRuntimeCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceStartCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceStatusCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceStopCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceTerminateCommandImpl;
import com.misaria.console.command.impl.microservice.MicroserviceUploadCommandImpl;
import com.misaria.console.command.impl.node.NodePeersCommandImpl;
import com.misaria.console.command.impl.node.NodeRepoCommandImpl;
import com.misaria.console.command.impl.node.NodeShutdownCommandImpl;
import com.misaria.console.command.impl.node.NodeTerminateCommandImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.component.container.producing.function.SingletonProducingFunction;
import com.misaria.console.component.container.registrator.ComponentContainerRegistrator;

public class CommandComponentContainerRegistrator implements ComponentContainerRegistrator {

    @Override
    public void register(ComponentContainer componentContainer) {
        // General console commands; each one is created only when first requested and then reused
        // for the rest of the container's life.
        componentContainer.registerBean(ExitCommandImpl.class, new SingletonProducingFunction<>(ExitCommandImpl::new));
        componentContainer.registerBean(HelpCommandImpl.class, new SingletonProducingFunction<>(HelpCommandImpl::new));
        componentContainer.registerBean(QuitCommandImpl.class, new SingletonProducingFunction<>(QuitCommandImpl::new));
        componentContainer.registerBean(SetCommandImpl.class, new SingletonProducingFunction<>(SetCommandImpl::new));
        componentContainer.registerBean(ShowCommandImpl.class, new SingletonProducingFunction<>(ShowCommandImpl::new));

        // Microservice commands; because the keys are implementation classes, a direct getBean
        // call has to name the Impl class itself.
        componentContainer.registerBean(MicroserviceDestroyCommandImpl.class, new SingletonProducingFunction<>(MicroserviceDestroyCommandImpl::new));
        componentContainer.registerBean(MicroserviceDetailsCommandImpl.class, new SingletonProducingFunction<>(MicroserviceDetailsCommandImpl::new));
        componentContainer.registerBean(MicroserviceListCommandImpl.class, new SingletonProducingFunction<>(MicroserviceListCommandImpl::new));
        componentContainer.registerBean(MicroserviceRestartCommandImpl.class, new SingletonProducingFunction<>(MicroserviceRestartCommandImpl::new));
        componentContainer.registerBean(MicroserviceRuntimeCommandImpl.class, new SingletonProducingFunction<>(MicroserviceRuntimeCommandImpl::new));
        componentContainer.registerBean(MicroserviceStartCommandImpl.class, new SingletonProducingFunction<>(MicroserviceStartCommandImpl::new));
        componentContainer.registerBean(MicroserviceStatusCommandImpl.class, new SingletonProducingFunction<>(MicroserviceStatusCommandImpl::new));
        componentContainer.registerBean(MicroserviceStopCommandImpl.class, new SingletonProducingFunction<>(MicroserviceStopCommandImpl::new));
        componentContainer.registerBean(MicroserviceTerminateCommandImpl.class, new SingletonProducingFunction<>(MicroserviceTerminateCommandImpl::new));
        componentContainer.registerBean(MicroserviceUploadCommandImpl.class, new SingletonProducingFunction<>(MicroserviceUploadCommandImpl::new));

        // Node commands; registering one of these classes again elsewhere would replace the
        // producer set here, since the container keeps one function per key.
        componentContainer.registerBean(NodePeersCommandImpl.class, new SingletonProducingFunction<>(NodePeersCommandImpl::new));
        componentContainer.registerBean(NodeRepoCommandImpl.class, new SingletonProducingFunction<>(NodeRepoCommandImpl::new));
        componentContainer.registerBean(NodeShutdownCommandImpl.class, new SingletonProducingFunction<>(NodeShutdownCommandImpl::new));
        componentContainer.registerBean(NodeTerminateCommandImpl.class, new SingletonProducingFunction<>(NodeTerminateCommandImpl::new));
    }

}
