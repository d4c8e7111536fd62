package com.misaria.console.internal.repository.impl.model;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.repository.base.BaseRepository;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.serializer.impl.DisabledMicroserviceSerializerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Microservice repository.
 * 
 */
public class MicroserviceRepository extends BaseRepository<Microservice>
{
    /**
     * Persistence goes through DisabledMicroserviceSerializerImpl from the container.
     */
    public MicroserviceRepository(ComponentContainer componentContainer)
    {
        super(componentContainer.getBean(ConsoleConfiguration.class),
                componentContainer.getBean(DisabledMicroserviceSerializerImpl.class));
    }

    /**
     * Returns microservices of particular node.
     *
     * @param nodeId
     *      Node identifier.
     *
     * @return  List of microservices.
     */
    public List<Microservice> getByNodeId(ObjectId nodeId)
    {
        // Returns a new list, empty when no microservice has this node id.
        List<Microservice> result = new ArrayList<>();

        for (Microservice microservice : getAll())
        {
            if (microservice.getNodeId().equals(nodeId))
            {
                result.add(microservice);
            }
        }

        return result;
    }

    /**
     * Get microservices by typed names. A microservice name of "*" selects all
     * microservices of the node.
     *
     * @param   cloudName
     *          Cloud name.
     * @param   zoneName
     *          Zone name.
     * @param   nodeName
     *          Node name.
     * @param   microserviceName
     *          Microservice name.
     * @return  List of microservices.
     * @throws  ObjectNotFoundException
     *          On object not found.
     */
    public List<Microservice> getByTypedName(String cloudName, String zoneName, String nodeName,
            String microserviceName) throws ObjectNotFoundException
    {
        // A null microservice name throws NullPointerException here.
        if (microserviceName.equals("*"))
        {
            // The wildcard never throws: a node that does not exist yields an empty list.
            return getByNodeId(Node.id(cloudName, zoneName, nodeName));
        }
        else
        {
            // Unlike the wildcard, a missing microservice throws ObjectNotFoundException.
            Microservice result = get(Microservice.id(cloudName, zoneName, nodeName, microserviceName));

            // The singleton list is immutable, while the wildcard branch returns a modifiable
            // ArrayList.
            return Collections.singletonList(result);
        }
    }
}
