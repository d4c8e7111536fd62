/*
 * Groups the status, distributed flag, type and runtime status of one microservice. The
 * constructor sets them and getters return them unchanged. No setters exist, so an instance keeps
 * the values it was built with.
 */
package com.misaria.tools.server.command.executor.runner.pojo;

import com.misaria.common.communication.common.state.microservice.runtime.MisaRiaCommonMicroserviceRuntimeStatus;
import com.misaria.tools.server.command.executor.runner.pojo.microservice.types.MicroserviceStatus;
import com.misaria.console.internal.model.type.MicroserviceType;

/**
 * Runtime snapshot of one microservice.
 */
public class MicroserviceRuntimeDetails {
	
	private MicroserviceStatus status;
	/**
	 * Boxed Boolean, so it may be null. Callers that unbox it must check first.
	 */
	private Boolean distributed;
	private MicroserviceType type;
	private MisaRiaCommonMicroserviceRuntimeStatus runtimeStatus;
	
	/**
	 * No argument is checked, so any of the four may be null.
	 */
	public MicroserviceRuntimeDetails(MicroserviceStatus status, Boolean distributed, MicroserviceType type,
			MisaRiaCommonMicroserviceRuntimeStatus runtimeStatus) {
		this.status = status;
		this.distributed = distributed;
		this.type = type;
		this.runtimeStatus = runtimeStatus;
	}

	public MicroserviceStatus getStatus() {
		return status;
	}

	public Boolean isDistributed() {
		return distributed;
	}

	public MicroserviceType getType() {
		return type;
	}

	/**
	 * Returns the stored runtime status reference as it is, not a copy.
	 */
	public MisaRiaCommonMicroserviceRuntimeStatus getRuntimeStatus() {
		return runtimeStatus;
	}
}
