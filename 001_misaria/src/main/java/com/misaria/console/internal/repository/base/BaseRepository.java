/*
 * Keeps repository objects in a TreeMap sorted by ObjectId and gives subclasses lookup, add,
 * remove and in-place modify. Reads go straight to the map. Every write passes through
 * doAtomically: when a serializer is active, it applies the change to a deep copy, saves that
 * copy, and only then swaps it in, so a failed save leaves the live map untouched. With no
 * serializer, or with serialization disabled in the configuration, changes apply directly to the
 * map and nothing is persisted.
 */
package com.misaria.console.internal.repository.base;

import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.internal.model.RepositoryObject;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.repository.exception.ObjectAlreadyAddedException;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.serializer.RepositorySerializer;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Function;

// objects are kept in a map keyed by their getId()
public abstract class BaseRepository<T extends RepositoryObject> {

    private SortedMap<ObjectId,T> map;
    private RepositorySerializer<T> serializer;

    /**
     * Builds a memory-only repository: the serializer stays null, so doAtomically edits the live
     * map directly.
     */
    public BaseRepository(ConsoleConfiguration consoleConfiguration) {
        this.serializer = null;
        this.map = new TreeMap<>();
    }

    public BaseRepository(ConsoleConfiguration consoleConfiguration, RepositorySerializer<T> serializer) {
        if (consoleConfiguration.isDisableSerialization()) {
            this.serializer = null;
            this.map = new TreeMap<>();
        }
        else {
            this.serializer = serializer;
            try {
                // Initial contents come from the serializer. If loading fails, the message goes to
                // stderr and the JVM exits with status 1, so the constructor never returns without
                // a map.
                this.map = serializer.load();
            }
            catch(RepositorySerializerException e) {
                System.err.println(e.getMessage());
                System.exit(1);
            }
        }
    }

    public List<T> getAll() {
        // Returns a new list in ascending id order; changing the list leaves the repository
        // unchanged, though the objects in it are shared.
        return new ArrayList<>(map.values());
    }

    public T get(ObjectId id) throws ObjectNotFoundException {
        if (!map.containsKey(id)) {
            throw new ObjectNotFoundException("Cannot find object with given id.");
        }
        else {
            return map.get(id);
        }
    }

    public T add(T object) throws ObjectAlreadyAddedException, RepositorySerializerException {
        // The duplicate check runs against the live map before the atomic step, so a rejected add
        // never triggers a save.
        if (map.containsKey(object.getId())) {
            throw new ObjectAlreadyAddedException("Cannot add object with same id.");
        }

        return doAtomically(map -> {
            map.put(object.getId(), object);
            return object;
        });
    }

    public T remove(ObjectId id) throws ObjectNotFoundException, RepositorySerializerException {
        get(id);

        // The get call above only checks existence and throws ObjectNotFoundException early; this
        // returns the removed object.
        return doAtomically(map -> map.remove(id));
    }

    // modifyFunction will modify given object (not return a new one)
    public T modify(ObjectId id, Consumer<T> modifyFunction) throws ObjectNotFoundException, RepositorySerializerException {
        get(id);

        return doAtomically(map -> {
            T object = map.get(id);
            // With a serializer, the consumer mutates the cloned object inside the copy, so the
            // live object changes only after a successful save, and the returned object is that
            // clone.
            modifyFunction.accept(object);
            return object;
        });
    }

    // with a serializer, changes are applied to a copy that replaces the map only after a successful save
    protected T doAtomically(Function<Map<ObjectId, T>,T> function) throws RepositorySerializerException {
        T result;
        if (serializer != null) {
            SortedMap<ObjectId, T> mapCopy = getMapCopy();
            result = function.apply(mapCopy);
            // If save throws, the map still points at the old contents and the modified copy is
            // dropped.
            serializer.save(mapCopy);
            map = mapCopy;
        }
        else {
            result = function.apply(map);
        }
        return result;
    }

    private SortedMap<ObjectId, T> getMapCopy() {
        TreeMap<ObjectId, T> result = new TreeMap<>();
        for (T object : map.values()) {
            // Both key and value are cloned, so changes made inside the function cannot reach
            // objects held by the live map.
            result.put(object.getId().clone(), (T)object.clone());
        }
        return result;
    }


}
