/*
 * Carries a snapshot of one microservice: its name, status, type, OS runtime and availability
 * details, whether it is distributed, its services and its configuration map. All values enter
 * through the constructor and are read back through getters; there are no setters, so a new
 * instance is needed to change any value.
 */
package com.misaria.tools.server.command.executor.runner.pojo;

import com.misaria.common.communication.common.microservice.MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails;
import com.misaria.common.communication.common.state.microservice.available.MisaRiaCommonMicroserviceAvailableStatusDetails;
import com.misaria.console.external.server.model.details.ServiceDetails;
import com.misaria.tools.server.command.executor.runner.pojo.microservice.types.MicroserviceStatus;
import com.misaria.console.internal.model.type.MicroserviceType;

import java.util.Map;

public class MicroserviceDetails {
	
	private String name;
	private MicroserviceStatus status;
	private MicroserviceType type;
	private MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails runtimeDetails;
	private MisaRiaCommonMicroserviceAvailableStatusDetails statusDetails;
	private boolean distributed;
	private ServiceDetails[] serviceDetails;
	private Map<String, Object> configuration;
	
	public MicroserviceDetails(String name, MicroserviceStatus status, MicroserviceType type,
			MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails runtimeDetails,
			MisaRiaCommonMicroserviceAvailableStatusDetails statusDetails, boolean distributed,
			ServiceDetails[] serviceDetails, Map<String, Object> configuration) {
		// Each argument is stored as given, with no null checks or copying, so the array and map
		// are shared with the caller and later changes to them show through the getters.
		this.name = name;
		this.status = status;
		this.type = type;
		this.runtimeDetails = runtimeDetails;
		this.statusDetails = statusDetails;
		this.distributed = distributed;
		this.serviceDetails = serviceDetails;
		this.configuration = configuration;
	}

	public String getName() {
		return name;
	}

	public MicroserviceStatus getStatus() {
		return status;
	}

	public MicroserviceType getType() {
		return type;
	}

	public MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails getRuntimeDetails() {
		return runtimeDetails;
	}

	public MisaRiaCommonMicroserviceAvailableStatusDetails getStatusDetails() {
		return statusDetails;
	}
	
	public boolean isDistributed()	{
		return distributed;
	}

	/**
	 * Returns the stored array itself, so callers editing its elements alter this object's
	 * contents.
	 */
	public ServiceDetails[] getServiceDetails() {
		return serviceDetails;
	}

	public Map<String, Object> getConfiguration() {
		return configuration;
	}

}
