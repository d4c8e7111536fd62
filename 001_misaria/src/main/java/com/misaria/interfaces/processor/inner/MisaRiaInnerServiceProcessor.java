package com.misaria.interfaces.processor.inner;

import com.misaria.interfaces.common.to.MisaRiaServiceDTO;

/**
 *        Interfejs procesora metod serwisowych,
 *        Procesor wykorzystywany w przypadku, gdy wywołanie metody usługi odbywa się wewnątrz danej instancji
 *        (w procesie z poziomu kontekstu danego procesu)<br>
 */
public interface MisaRiaInnerServiceProcessor {

	/**
	 * The DTO variant returns nothing. The varargs variant returns a value of whatever type the
	 * caller expects.
	 */
	void invoke(String serviceName, String methodName, MisaRiaServiceDTO serviceDTO) throws Throwable;

	/**
	 * T is inferred at the call site with no runtime check, so a wrong target type fails only
	 * where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	<T> T invoke(String serviceName, String methodName, Object... methodArgs) throws Throwable;

	/**
	 * Wywołanie usługi bez utworzenia dodatkowego kontekstu dla usługi
	 * 
	 * @param serviceName
	 * @param methodName
	 * @param serviceDTO
	 * @throws Throwable
	 */
	void invokeWithoutContext(String serviceName, String methodName, MisaRiaServiceDTO serviceDTO) throws Throwable;

	/**
	 * Wywołanie usługi bez utworzenia dodatkowego kontekstu dla usługi
	 * 
	 * @param serviceName
	 * @param methodName
	 * @param methodArgs
	 * @throws Throwable
	 */
	@SuppressWarnings("unchecked")
	<T> T invokeWithoutContext(String serviceName, String methodName, Object... methodArgs) throws Throwable;

}
