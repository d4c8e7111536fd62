/*
 * Wraps one main-server information reply and derives from it used memory, two memory loads and
 * per-entry-point thread figures. Only the reply is stored, so every getter recomputes its value
 * from it.
 */
package com.misaria.tools.server.command.executor.runner.pojo;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMainServerInformationOut;
import com.misaria.common.communication.common.state.server.MisaRiaCommonServerStatusDetails;
import com.misaria.common.communication.common.state.server.type.MisaRiaCommonEntryPointType;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only view over the main server's JVM and server figures. Loads are percentages; a figure the node did not
 * give is null.
 */
public class MainServerLocalRuntimeDetails {

	/**
	 * Every getter dereferences this, so constructing with null makes them throw
	 * NullPointerException.
	 */
	private MisaRiaMainTransmissionGetMainServerInformationOut information;

	public MainServerLocalRuntimeDetails(MisaRiaMainTransmissionGetMainServerInformationOut information) {
		this.information = information;
	}

	public Long getMaxMemory() {
		return information.getJvmMaxMemory();
	}

	public Long getTotalMemory() {
		return information.getJvmTotalMemory();
	}

	public Long getFreeMemory() {
		return information.getJvmFreeMemory();
	}

	/**
	 * Total minus free: 512 total and 128 free give 384; the result is null if either figure is
	 * missing.
	 */
	public Long getUsedMemory() {
		return (getTotalMemory() != null && getFreeMemory() != null) ? getTotalMemory() - getFreeMemory() : null;
	}

	/**
	 * Used over max times 100, computed in double: 384 used of 1024 max gives 37.5. A zero max
	 * yields Infinity or NaN rather than an exception.
	 */
	public Double getMemoryLoadToMax() {
		return (getMaxMemory() != null && getUsedMemory() != null) ? (double) getUsedMemory() / getMaxMemory() * 100 : null;
	}

	/**
	 * Same formula with total as the divisor: 384 of 512 gives 75.0.
	 */
	public Double getMemoryLoadToTotal() {
		return (getTotalMemory() != null && getUsedMemory() != null) ? (double) getUsedMemory() / getTotalMemory() * 100 : null;
	}

	public Double getCpuLoad() {
		return information.getJvmProcessCpuLoad();
	}

	/**
	 * Builds a new list on each call and returns it empty, not null, when the reply has no details
	 * list.
	 */
	public List<ServerStatusDetail> getServerStatusDetails() {
		List<ServerStatusDetail> result = new ArrayList<>();
		if (information.getMisaRiaCommonServerStatusDetailsList() != null) {
			for (MisaRiaCommonServerStatusDetails details : information.getMisaRiaCommonServerStatusDetailsList()) {
				result.add(new ServerStatusDetail(details));
			}
		}
		return result;
	}

	/**
	 * One server (entry point) of the main server.
	 */
	public static class ServerStatusDetail {

		private MisaRiaCommonServerStatusDetails details;

		public ServerStatusDetail(MisaRiaCommonServerStatusDetails details) {
			this.details = details;
		}

		public String getName() {
			return details.getName();
		}

		public MisaRiaCommonEntryPointType getMisaRiaCommonEntryPointType() {
			return details.getMisaRiaCommonEntryPointType();
		}

		public Long getMaxThreads() {
			return details.getMaxThreads();
		}

		/**
		 * Max minus active: a max of 50 with 20 active gives 30 free.
		 */
		public Long getFreeThreads() {
			return (details.getMaxThreads() != null && details.getActiveThreads() != null) ? details.getMaxThreads() - details.getActiveThreads() : null;
		}

		/**
		 * Active over max times 100: the same 20 of 50 gives 40.0.
		 */
		public Double getThreadsLoad() {
			return (details.getMaxThreads() != null && details.getActiveThreads() != null) ? (double) details.getActiveThreads() / details.getMaxThreads() * 100 : null;
		}
	}
}
