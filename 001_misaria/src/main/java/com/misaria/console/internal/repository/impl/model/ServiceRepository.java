/*
 * Keeps Service objects in the base repository, built from the console configuration alone with no
 * serializer argument, and adds a lookup of the services that belong to one microservice.
 */
package com.misaria.console.internal.repository.impl.model;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.model.impl.Service;
import com.misaria.console.internal.repository.base.BaseRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Service repository.
 *
 */
public class ServiceRepository extends BaseRepository<Service>
{
    public ServiceRepository(ComponentContainer componentContainer)
    {
        super(componentContainer.getBean(ConsoleConfiguration.class));
    }

    /**
     * Get services by microservice id.
     *
     * @param   microserviceId
     *          Microservice id.
     *
     * @return  List of services.
     */
    public List<Service> getByMicroserviceId(ObjectId microserviceId)
    {
        // Scans every stored service from getAll() and keeps those whose microservice id equals
        // the argument, in the order getAll() gives them; an unknown id gives an empty list, not
        // an exception.
        List<Service> result = new ArrayList<>();

        for (Service service : getAll())
        {
            if (service.getMicroserviceId().equals(microserviceId))
            {
                result.add(service);
            }
        }

        return result;
    }
}
