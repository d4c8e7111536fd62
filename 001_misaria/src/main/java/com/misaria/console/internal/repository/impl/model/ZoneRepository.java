/*
 * Keeps Zone objects in the base repository with the zone serializer, seeds a zone named "default"
 * under the cloud id built from "jlns", the same name CloudRepository seeds, and offers a scan of
 * zones by cloud id.
 */
package com.misaria.console.internal.repository.impl.model;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.internal.model.impl.Cloud;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.repository.base.BaseRepository;
import com.misaria.console.internal.repository.exception.ObjectAlreadyAddedException;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.internal.serializer.impl.ZoneSerializerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Zone repository.
 *
 */
public class ZoneRepository extends BaseRepository<Zone>
{
    public ZoneRepository(ComponentContainer componentContainer)
    {
        super(componentContainer.getBean(ConsoleConfiguration.class),
                componentContainer.getBean(ZoneSerializerImpl.class));

        // Unlike CloudRepository, a duplicate seed is tolerated here, so construction still
        // succeeds when the zone is already present; only a serializer failure ends the process
        // with status 1.
        try
        {
            add(new Zone("default", Cloud.id("jlns")));
        }
        // the default zone may already be stored
        catch (ObjectAlreadyAddedException ignored) {}
        catch (RepositorySerializerException e)
        {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

    /**
     * Get zones by cloud id.
     *
     * @param   cloudId
     *          Cloud id.
     * @return  List of the zones.
     */
    public List<Zone> getByCloudId(ObjectId cloudId)
    {
        // A new list is built on each call and is empty when no zone has the given cloud id.
        List<Zone> result = new ArrayList<>();

        for (Zone zone : getAll())
        {
            if (zone.getCloudId().equals(cloudId))
            {
                result.add(zone);
            }
        }

        return result;
    }
}
