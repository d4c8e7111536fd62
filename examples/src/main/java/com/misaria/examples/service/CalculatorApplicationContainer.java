/*
 * Gives the Spring application container base class a context built from CalculatorServiceImpl.
 */
package com.misaria.examples.service;

import com.misaria.impl.container.application.spring.MisaRiaAbstractSpringApplicationContainer;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;

/**
 * The calculator microservice's Spring application container, named in its configuration.yml
 * (APPLICATION: applicationContainerProducerClassName).
 */
public class CalculatorApplicationContainer extends MisaRiaAbstractSpringApplicationContainer {

	@Override
	public AbstractApplicationContext getAbstractApplicationContext() {
		// Registering the annotated class creates the calculatorService bean, and each call builds
		// a new context.
		return new AnnotationConfigApplicationContext(CalculatorServiceImpl.class);
	}
}
