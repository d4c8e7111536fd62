/*
 * Registers the in-memory model repositories as lazily built singletons keyed by their own
 * concrete classes. Every component that asks for a repository gets the same instance, so changes
 * made through one consumer are visible to all others. Nothing is created here: each repository's
 * constructor runs on the first getBean call for it, receiving the container so it can fetch its
 * own dependencies.
 */
package com.misaria.console.component.container.registrator.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.component.container.producing.function.SingletonProducingFunction;
import com.misaria.console.component.container.registrator.ComponentContainerRegistrator;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;
import com.misaria.console.internal.repository.impl.model.CloudRepository;
import com.misaria.console.internal.repository.impl.model.ExternalNodeRepository;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ServiceRepository;
import com.misaria.console.internal.repository.impl.model.UserRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;

public class RepositoryComponentContainerRegistratorImpl implements ComponentContainerRegistrator {

    @Override
    public void register(ComponentContainer componentContainer) {
        // Order of these lines does not matter, because creation is deferred until each repository
        // is first requested.
        componentContainer.registerBean(ApplicationRepository.class, new SingletonProducingFunction<>(ApplicationRepository::new));
        componentContainer.registerBean(CloudRepository.class, new SingletonProducingFunction<>(CloudRepository::new));
        componentContainer.registerBean(ExternalNodeRepository.class, new SingletonProducingFunction<>(ExternalNodeRepository::new));
        componentContainer.registerBean(MicroserviceRepository.class, new SingletonProducingFunction<>(MicroserviceRepository::new));
        componentContainer.registerBean(NodeRepository.class, new SingletonProducingFunction<>(NodeRepository::new));
        componentContainer.registerBean(ServiceRepository.class, new SingletonProducingFunction<>(ServiceRepository::new));
        componentContainer.registerBean(UserRepository.class, new SingletonProducingFunction<>(UserRepository::new));
        componentContainer.registerBean(ZoneRepository.class, new SingletonProducingFunction<>(ZoneRepository::new));
    }

}
