/*
 * Wraps a single OS-process runtime details reference, set in the constructor and returned
 * unchanged by its only getter, with no setter or null check.
 */
package com.misaria.tools.server.command.executor.runner.pojo;

import com.misaria.common.communication.common.microservice.MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails;

public class MicroserviceOSRuntimeDetails {
	
	private MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails runtimeDetails;
	
	public MicroserviceOSRuntimeDetails(MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails runtimeDetails) {
		this.runtimeDetails = runtimeDetails;
	}

	public MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails getRuntimeDetails() {
		return runtimeDetails;
	}
}
