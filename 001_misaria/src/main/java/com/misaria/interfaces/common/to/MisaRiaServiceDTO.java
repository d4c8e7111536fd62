package com.misaria.interfaces.common.to;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Data transfer object holding a map of named objects and its creation time.
 */
public class MisaRiaServiceDTO implements Serializable {

    /**
     * Serial id.
     */
    protected static final long serialVersionUID = -1469722492976478563L;

    /**
     * Time format for DTO creation time.
     */
    protected static final String CURRENT_TIME_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Created date time of wrapper DTO.
     */
    private String createdDTOTime;

    /**
     * Internal map of objects by key.
     */
    private Map<String, Object> objectMap;

    /**
     * Default empty constructor.
     */
    public MisaRiaServiceDTO() {
        // Set initiation time.
        this.createdDTOTime = ThreadSafeDateFormat.format(new Date(), CURRENT_TIME_FORMAT_PATTERN);
        // Time is stored as text in the pattern yyyy-MM-dd HH:mm:ss, so precision is whole seconds
        // and no time zone is recorded.
        this.objectMap = new HashMap<>();
    }

    /**
     * @param createdDTOTime : Time of object wrapper created.
     */
    public void setCreatedDTOTime(final String createdDTOTime) {
        this.createdDTOTime = createdDTOTime;
    }

    /**
     * Additional constructor for this object.
     * @param createdDTOTime Time of object wrapper created.
     */
    public MisaRiaServiceDTO(final String createdDTOTime) {
        // Stored as given; the value is not checked against CURRENT_TIME_FORMAT_PATTERN.
        this.createdDTOTime = createdDTOTime;
        this.objectMap = new HashMap<>();
    }

    /**
     * A setter of internal map object.
     * @param objectMap Internal map object. Replaces itself.
     */
    public void setObjectMap(final Map<String, Object> objectMap) {
        // Replaces the map reference without a copy; passing null makes every later put, get or
        // remove throw NullPointerException.
        this.objectMap = objectMap;
    }

    /**
     * A putter of internal map object.
     * @param objectKey Key of puting object.
     * @param object   Puting object.
     */
    public void putObject(final String objectKey, final Object object) {
        this.objectMap.put(objectKey, object);
    }

    /**
     * A getter of object from wrapper map object.
     * @param objectKey Object key in internal map.
     * @param <T> Generic type parameter.
     * @return Generic type instance.
     */
    public <T> T getObject(final String objectKey) {
        // Unchecked cast: a wrong T is not detected here but fails with ClassCastException where
        // the caller uses the result; a missing key returns null.
        return (T) this.objectMap.get(objectKey);
    }

    /**
     * Removes all data in object map.
     */
    public void removeAll() {
        this.objectMap.clear();
    }

    /**
     * Removes object of object key string in inner map.
     * @param key Key of map.
     */
    public void removeObject(String key) {
        this.objectMap.remove(key);
    }

    /**
     * @return :
     * Internal map object. Accessible object for user.
     */
    public Map<String, Object> getObjectMap() {
        // Returns the live map; changes through it change this DTO.
        return objectMap;
    }

    /**
     * Removes objects by key set parameters.
     * @param keys Object keys.
     */
    public void removeObjects(final String... keys) {
        // A null array is ignored; keys not in the map leave it unchanged.
        if (keys != null) {
            for (String key : keys) {
                this.objectMap.remove(key);
            }
        }
    }

    /**
     * Get initialization time.
     * @return Retrieved initalization time string.
     */
    public String getCreatedDTOTime() {
        return createdDTOTime;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MisaRiaServiceDTO{");
        sb.append("createdDTOTime='").append(createdDTOTime).append('\'');
        sb.append(", objectMap=").append(objectMap);
        sb.append('}');
        return sb.toString();
    }
}
