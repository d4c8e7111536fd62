package com.misaria.interfaces.container.application.configuration;

/**
 * Tells which beans of an application container may be called remotely.
 */
public interface MisaRiaBeanConfiguration {

    boolean hasBeanRemoteAccess(String beanName);
}
