package com.misaria.console.internal.repository.impl.model;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.repository.base.BaseRepository;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.serializer.impl.NodeSerializerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Node repository.
 *
 */
public class NodeRepository extends BaseRepository<Node>
{
    /**
     * Persistence goes through NodeSerializerImpl from the container.
     */
    public NodeRepository(ComponentContainer componentContainer)
    {
        super(componentContainer.getBean(ConsoleConfiguration.class),
                componentContainer.getBean(NodeSerializerImpl.class));
    }

    /**
     * Get nodes by zone id.
     *
     * @param   zoneId
     *          Zone id.
     * @return  The list of nodes.
     */
    public List<Node> getByZoneId(ObjectId zoneId)
    {
        // Returns a new list, empty when the zone has no nodes, in getAll() order.
        List<Node> result = new ArrayList<>();

        for (Node node : getAll())
        {
            if (node.getZoneId().equals(zoneId))
            {
                result.add(node);
            }
        }

        return result;
    }

    /**
     * Get node by name.
     *
     * @param   nodeName
     *          Node name.
     * @return  Node.
     * @throws ObjectNotFoundException
     *          On object not found.
     */
    public Node getByNodeName(String nodeName) throws ObjectNotFoundException
    {
        // Matches by name alone across every cloud and zone; the first match in getAll() order
        // wins.
        for (Node node : getAll())
        {
            if (node.getName().equals(nodeName))
            {
                return node;
            }
        }

        // Thrown on an empty repository as well as on a missing name.
        throw new ObjectNotFoundException("Cannot find node with given name.");
    }

    /**
     * Get node by address.
     *
     * @param   address
     *          Node address.
     * @return  Node.
     * @throws ObjectNotFoundException
     *          On object not found.
     */
    public Node getByAddress(String address) throws ObjectNotFoundException
    {
        for (Node node : getAll())
        {
            // Addresses are compared as exact strings, so a null address never matches.
            if (node.getAddress().equals(address))
            {
                return node;
            }
        }

        throw new ObjectNotFoundException("Cannot find node with given address.");
    }

    /**
     * Get nodes by typed names. A node name of "*" selects all nodes of the zone.
     *
     * @param   cloudName
     *          Cloud name.
     * @param   zoneName
     *          Zone name.
     * @param   nodeName
     *          Node name.
     * @return  List of nodes.
     * @throws  ObjectNotFoundException
     *          On object not found.
     */
    public List<Node> getByTypedName(String cloudName, String zoneName, String nodeName) throws ObjectNotFoundException
    {
        // A null node name throws NullPointerException here.
        if (nodeName.equals("*"))
        {
            // The wildcard never throws: a zone that does not exist yields an empty list.
            return getByZoneId(Zone.id(cloudName, zoneName));
        }
        else
        {
            // A missing node throws ObjectNotFoundException; the result holds exactly one node.
            Node result = get(Node.id(cloudName, zoneName, nodeName));

            // The singleton list is immutable, while the wildcard branch returns a modifiable
            // ArrayList.
            return Collections.singletonList(result);
        }
    }
}
