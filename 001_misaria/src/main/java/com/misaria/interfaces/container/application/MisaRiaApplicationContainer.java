package com.misaria.interfaces.container.application;

import com.misaria.interfaces.container.application.exception.MisaRiaApplicationContainerException;

import java.util.Set;

/**
 * Interface for MisaRia Application Container
 *  - load MisaRia modules
 *  - stop MisaRia modules
 */
public interface MisaRiaApplicationContainer {

    /**
     * Returns an object defined in class by name of the object.
     * This method is invoked by a MisaRia invoker.
     * For MisaRiaDefaultMisaRiaApplicationInvoker this method it should analyze whether exists in the MisaRiaApplicationContainer
     * object, and return it to the invoker, otherwise throw MisaRiaApplicationContainerException with proper information.
     * For MisaRiaRemoteMisaRiaApplicationInvoker this method it should analyze whether given interface
     * is allowed to be invoked from remote locations (for example by Servlet)
     *
     * @param beanName      String
     * @param interfaceName String
     * @param <T>           T
     * @return T
     */
    <T> T getObject(String beanName, String interfaceName)
            throws MisaRiaApplicationContainerException;

    /**
     * @return ApplicationContainerCore
     */
    <T> T getApplicationContainerCore() throws MisaRiaApplicationContainerException;

    /**
     * Load whole MisaRiaApplicationContainer
     */
    void load() throws MisaRiaApplicationContainerException;

    /**
     * Stop whole MisaRiaApplicationContainer
     */
    void stop() throws MisaRiaApplicationContainerException;

    /**
     * Get all remotely beans defined in the System
     * @return Set<String>
     * @throws MisaRiaApplicationContainerException
     */
    Set<String> getRemotelyBeanNameSet() throws MisaRiaApplicationContainerException;
}
