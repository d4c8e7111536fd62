/*
 * Keeps Application objects in the shared base repository, built from the console configuration
 * and the application serializer taken from the component container. It adds two lookups that each
 * scan getAll(): one matches an application's single cloud id, the other checks its list of
 * microservice ids, so one application can be returned for several microservices.
 */
package com.misaria.console.internal.repository.impl.model;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.repository.base.BaseRepository;
import com.misaria.console.internal.serializer.impl.ApplicationSerializerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Application repository.
 *
 */
public class ApplicationRepository extends BaseRepository<Application>
{
    public ApplicationRepository(ComponentContainer componentContainer)
    {
        // Both beans are looked up by class, so the container must already hold a
        // ConsoleConfiguration and an ApplicationSerializerImpl when this runs.
        super(componentContainer.getBean(ConsoleConfiguration.class),
                componentContainer.getBean(ApplicationSerializerImpl.class));
    }

    /**
     * Get applications by cloud id.
     *
     * @param   cloudId
     *          Cloud Id.
     *
     * @return  List of applications.
     */
    public List<Application> getByCloudId(ObjectId cloudId)
    {
        List<Application> result = new ArrayList<>();

        for (Application application : getAll())
        {
            if (application.getCloudId().equals(cloudId))
            {
                result.add(application);
            }
        }

        return result;
    }

    /**
     * Get applications by microservice id.
     *
     * @param   microserviceId
     *          Microservice Id.
     *
     * @return  List of applications.
     */
    public List<Application> getByMicroserviceId(ObjectId microserviceId)
    {
        List<Application> result = new ArrayList<>();

        for (Application application : getAll())
        {
            // contains only tests membership, so each application is added at most once even if
            // its id list repeats the microservice id.
            if (application.getMicroservicesIds().contains(microserviceId))
            {
                result.add(application);
            }
        }

        return result;
    }
}
