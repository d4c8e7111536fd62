package com.misaria.interfaces.producer;

/**
 * Interfejs producenta obiektów
 *
 */
public interface GenericProducer<T> {

	/**
	 * Produces an object of type T; whether each call yields a new instance is up to
	 * implementations.
	 */
	T produceObject();
	
}
