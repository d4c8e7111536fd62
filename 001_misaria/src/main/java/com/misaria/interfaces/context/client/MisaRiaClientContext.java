package com.misaria.interfaces.context.client;

import com.misaria.interfaces.common.to.MisaRiaInputParameter;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is used on client side and provides to add and get objects to send out through MisaRia server.
 *
 */
public class MisaRiaClientContext implements Serializable {
    /**
     *input parameter
     */
    private MisaRiaInputParameter misaRiaInputParameter;

    /**
     * maps to hold context data
     */
    private Map<String, Object> objectMap = new ConcurrentHashMap<>();

    /**
     * Method to add some object to map with specific key mapped to it
     * @param key key mapped to the object
     * @param object object to send out
     */
    public void addObject(String key, Object object){
        // ConcurrentHashMap rejects a null key or a null object with a NullPointerException. An
        // existing key is overwritten. To serialize the context, every stored object must itself
        // be serializable.
        objectMap.put(key, object);
    }

    /**
     * This method allows to get object from context object.
     * @param key context key
     * @return object in context
     * @param <T> a type of object
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key){
        // Returns null for an unknown key. The cast is unchecked, so a wrong T fails only at the
        // caller's assignment, with a ClassCastException.
        return (T) objectMap.get(key);
    }

    public MisaRiaInputParameter getMisaRiaInputParameter() {
        return misaRiaInputParameter;
    }

    public void setMisaRiaInputParameter(MisaRiaInputParameter misaRiaInputParameter) {
        this.misaRiaInputParameter = misaRiaInputParameter;
    }

}
