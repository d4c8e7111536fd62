/*
 * Keeps Cloud objects in the base repository, built from the console configuration alone with no
 * serializer argument, and seeds one cloud named "jlns" when constructed.
 */
package com.misaria.console.internal.repository.impl.model;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.internal.model.impl.Cloud;
import com.misaria.console.internal.repository.base.BaseRepository;
import com.misaria.console.internal.repository.exception.RepositoryException;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;

/**
 * Cloud repository.
 *
 */
public class CloudRepository extends BaseRepository<Cloud>
{
    public CloudRepository(ComponentContainer componentContainer)
    {
        super(componentContainer.getBean(ConsoleConfiguration.class));

        try
        {
            // Any failure to add the seed cloud prints the message and ends the process with
            // status 1, so a constructed repository always holds it.
            add(new Cloud("jlns"));
        }
        catch (RepositoryException | RepositorySerializerException e)
        {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}
