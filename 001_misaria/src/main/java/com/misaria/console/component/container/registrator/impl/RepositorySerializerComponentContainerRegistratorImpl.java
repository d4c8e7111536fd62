/*
 * Registers the serializers for the model repositories as lazily built singletons, keyed by their
 * implementation classes. A caller can fetch one by naming its Impl class, or collect every
 * serializer assignable to a common supertype through ComponentContainer.getBeansOfType, which
 * builds each of them on first access.
 */
package com.misaria.console.component.container.registrator.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.component.container.producing.function.SingletonProducingFunction;
import com.misaria.console.component.container.registrator.ComponentContainerRegistrator;
import com.misaria.console.internal.serializer.impl.ApplicationSerializerImpl;
import com.misaria.console.internal.serializer.impl.DisabledMicroserviceSerializerImpl;
import com.misaria.console.internal.serializer.impl.ExternalNodeSerializerImpl;
import com.misaria.console.internal.serializer.impl.NodeSerializerImpl;
import com.misaria.console.internal.serializer.impl.UserSerializerImpl;
import com.misaria.console.internal.serializer.impl.ZoneSerializerImpl;

public class RepositorySerializerComponentContainerRegistratorImpl implements ComponentContainerRegistrator {

    @Override
    public void register(ComponentContainer componentContainer) {
        // No serializer is registered here for the cloud, microservice or service repositories;
        // the microservice entry is the disabled variant.
        componentContainer.registerBean(ApplicationSerializerImpl.class, new SingletonProducingFunction<>(ApplicationSerializerImpl::new));
        componentContainer.registerBean(DisabledMicroserviceSerializerImpl.class, new SingletonProducingFunction<>(DisabledMicroserviceSerializerImpl::new));
        componentContainer.registerBean(ExternalNodeSerializerImpl.class, new SingletonProducingFunction<>(ExternalNodeSerializerImpl::new));
        componentContainer.registerBean(NodeSerializerImpl.class, new SingletonProducingFunction<>(NodeSerializerImpl::new));
        componentContainer.registerBean(UserSerializerImpl.class, new SingletonProducingFunction<>(UserSerializerImpl::new));
        componentContainer.registerBean(ZoneSerializerImpl.class, new SingletonProducingFunction<>(ZoneSerializerImpl::new));
    }

}
