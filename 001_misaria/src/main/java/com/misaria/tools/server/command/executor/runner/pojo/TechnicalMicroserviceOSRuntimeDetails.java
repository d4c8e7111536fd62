package com.misaria.tools.server.command.executor.runner.pojo;

import com.misaria.common.technical.runtime.MisaRiaCommonOSProcessAsTechnicalRuntimeDetail;

/**
 * Thin wrapper around the OS process details of a technical microservice; the value may be null.
 */
public class TechnicalMicroserviceOSRuntimeDetails {

	private MisaRiaCommonOSProcessAsTechnicalRuntimeDetail runtimeDetails;

	public TechnicalMicroserviceOSRuntimeDetails(MisaRiaCommonOSProcessAsTechnicalRuntimeDetail runtimeDetails) {
		this.runtimeDetails = runtimeDetails;
	}

	public MisaRiaCommonOSProcessAsTechnicalRuntimeDetail getRuntimeDetails() {
		return runtimeDetails;
	}
}
