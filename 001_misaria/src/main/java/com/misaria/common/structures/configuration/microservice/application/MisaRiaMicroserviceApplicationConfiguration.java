/*
 * Serializable APPLICATION section of a microservice configuration, holding one class name as
 * text.
 */
package com.misaria.common.structures.configuration.microservice.application;

import java.io.Serializable;

/**
 * The APPLICATION section of a microservice configuration.
 */
public class MisaRiaMicroserviceApplicationConfiguration implements Serializable {
    /**
     * Only the name is stored. It is not loaded or checked here, so a wrong name fails only where
     * it is used.
     */
    private String applicationContainerProducerClassName;

    public String getApplicationContainerProducerClassName() {
        return applicationContainerProducerClassName;
    }

    public void setApplicationContainerProducerClassName(String applicationContainerProducerClassName) {
        this.applicationContainerProducerClassName = applicationContainerProducerClassName;
    }
}
