/*
 * Holds a service name, fixed at construction with no setter.
 */
package com.misaria.console.external.server.model.details;

public class ServiceDetails {
	
	private String name;
	
	public ServiceDetails(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
