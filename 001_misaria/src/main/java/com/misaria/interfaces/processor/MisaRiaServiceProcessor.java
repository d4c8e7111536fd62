package com.misaria.interfaces.processor;

/**
 * Processor of the service calls that a process receives.
 */
public interface MisaRiaServiceProcessor {
}
