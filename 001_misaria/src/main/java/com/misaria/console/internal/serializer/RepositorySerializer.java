package com.misaria.console.internal.serializer;

import com.misaria.console.internal.model.RepositoryObject;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;

import java.util.SortedMap;

/**
 * Repository serializer.
 *
 * @param   <T>
 *          Type of repository object.
 */
public interface RepositorySerializer<T extends RepositoryObject>
{
    /**
     * Loads repository objects.
     *
     * @return  Map of repository objects.
     * @throws  RepositorySerializerException
     *          On repository serializer exception.
     */
    SortedMap<ObjectId, T> load() throws RepositorySerializerException;

    /**
     * Saves repository objects.
     *
     * @param   objects
     *          Map of repository objects.
     * @throws  RepositorySerializerException
     *          On repository serializer exception.
     */
    void save(SortedMap<ObjectId, T> objects) throws RepositorySerializerException;
}
