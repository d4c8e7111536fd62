package com.misaria.interfaces.service.support;

/**
 * <p>Interfejs usługi określającej nazwę puli wątków zadeklarowanej dla danego komponentu</p>
 */
public interface MisaRiaThreadPoolResolver {

	/**
	 * Returns a single name, so a component maps to exactly one thread pool.
	 */
	String getThreadPoolName();

}
