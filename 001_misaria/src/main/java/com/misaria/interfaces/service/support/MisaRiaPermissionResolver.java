package com.misaria.interfaces.service.support;

/**
 * <p>Interfejs dla definicji metody zwracającej nazwę uprawnienia nałożonego na dany komponent</p>
 */
public interface MisaRiaPermissionResolver {

	/**
	 * Returns a single name, so a component carries exactly one permission.
	 */
	String getPermissionName();

}
