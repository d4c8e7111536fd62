package com.misaria.interfaces.context.service;

import com.misaria.interfaces.common.to.MisaRiaInputParameter;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service-side context. It carries the input parameter and the current service and method names
 * next to a thread-safe object map.
 */
public class MisaRiaServiceContext implements Serializable {
    /**
     *input parameter
     */
    private MisaRiaInputParameter misaRiaInputParameter;
    /**
     * Null until a setter is called. Nothing here keeps these two names consistent with each
     * other.
     */
    private String currentlyServiceName;
    private String currentlyMethodName;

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
        // Null keys and null values throw a NullPointerException, and a repeated key replaces the
        // earlier object. Stored objects must be serializable for this context to serialize.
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
        // An absent key gives null. A mismatched T surfaces as a ClassCastException where the
        // result is assigned.
        return (T) objectMap.get(key);
    }

    public MisaRiaInputParameter getMisaRiaInputParameter() {
        return misaRiaInputParameter;
    }

    public void setMisaRiaInputParameter(MisaRiaInputParameter misaRiaInputParameter) {
        this.misaRiaInputParameter = misaRiaInputParameter;
    }

    public String getCurrentlyServiceName() {
        return currentlyServiceName;
    }

    public void setCurrentlyServiceName(String currentlyServiceName) {
        this.currentlyServiceName = currentlyServiceName;
    }

    public String getCurrentlyMethodName() {
        return currentlyMethodName;
    }

    public void setCurrentlyMethodName(String currentlyMethodName) {
        this.currentlyMethodName = currentlyMethodName;
    }
}
