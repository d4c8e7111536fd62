package com.misaria.console.internal.repository.impl.model;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.internal.model.impl.ExternalNode;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.repository.base.BaseRepository;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.serializer.impl.ExternalNodeSerializerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * External node repository.
 *
 */
public class ExternalNodeRepository extends BaseRepository<ExternalNode>
{
    /**
     * Persistence goes through ExternalNodeSerializerImpl from the container.
     */
    public ExternalNodeRepository(ComponentContainer componentContainer)
    {
        super(componentContainer.getBean(ConsoleConfiguration.class),
                componentContainer.getBean(ExternalNodeSerializerImpl.class));
    }

    /**
     * Get external node by name.
     *
     * @param   nodeName
     *          Node name.
     * @return  External node.
     * @throws ObjectNotFoundException
     *          On object not found.
     */
    public ExternalNode getByNodeName(String nodeName) throws ObjectNotFoundException
    {
        // Linear scan; if several nodes share the name, the first in getAll() order is returned.
        for (ExternalNode node : getAll())
        {
            // A null name matches nothing, so it ends in ObjectNotFoundException.
            if (node.getName().equals(nodeName))
            {
                return node;
            }
        }

        // Thrown on an empty repository as well as on a missing name.
        throw new ObjectNotFoundException("Cannot find external node with given name.");
    }

    /**
     * Get external node by address.
     *
     * @param   address
     *          Node address.
     * @return  External node.
     * @throws ObjectNotFoundException
     *          On object not found.
     */
    public ExternalNode getByAddress(String address) throws ObjectNotFoundException
    {
        // Addresses are compared as exact strings, so two spellings of one host do not match.
        for (ExternalNode node : getAll())
        {
            if (node.getAddress().equals(address))
            {
                return node;
            }
        }

        throw new ObjectNotFoundException("Cannot find external node with given address.");
    }

    /**
     * Get external nodes by cloud id.
     *
     * @param   cloudId
     *          Cloud id.
     * @return  The list of external nodes.
     */
    public List<ExternalNode> getByCloudId(ObjectId cloudId)
    {
        // Returns a new list, empty when the cloud has no external nodes.
        List<ExternalNode> result = new ArrayList<>();

        for (ExternalNode externalNode : getAll())
        {
            if (externalNode.getCloudId().equals(cloudId))
            {
                result.add(externalNode);
            }
        }

        return result;
    }
}
