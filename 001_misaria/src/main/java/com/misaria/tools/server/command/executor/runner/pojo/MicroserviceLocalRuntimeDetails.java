/*
 * Wraps one microservice availability snapshot and turns its raw counters into figures that can be
 * shown: free counts, load percentages and used memory. Raw getters pass values from the wrapped
 * object through a null guard. Derived getters build only on those getters, so a missing snapshot
 * or a missing counter gives null instead of an exception. With no setters, the values depend only
 * on the constructor argument.
 */
package com.misaria.tools.server.command.executor.runner.pojo;

import com.misaria.common.communication.common.state.microservice.available.MisaRiaCommonMicroserviceAvailableStatusDetails;

/**
 * Read-only view over the status details. When statusDetails is null, every getter returns null
 * instead of throwing.
 */
public class MicroserviceLocalRuntimeDetails {
	
	/**
	 * Assigned only in the constructor and possibly null; every getter below checks it, except
	 * getStatusDetails.
	 */
	private MisaRiaCommonMicroserviceAvailableStatusDetails statusDetails;
	
	/**
	 * Keeps the reference as given, with no copy and no null check.
	 */
	public MicroserviceLocalRuntimeDetails(MisaRiaCommonMicroserviceAvailableStatusDetails statusDetails) {
		this.statusDetails = statusDetails;
	}

	public String getName()	{
		return (statusDetails != null) ? statusDetails.getName() : null;
	}
	
	/**
	 * Returns the wrapped object itself, so callers who use it directly lose the null guard the
	 * other getters give.
	 */
	public MisaRiaCommonMicroserviceAvailableStatusDetails getStatusDetails()	{
		return statusDetails;
	}
	
	public Long getJLRMCMaxThreads()	{
		return (statusDetails != null) ? statusDetails.getJrmcMaxThreads() : null;
	}
	
	public Long getJLRMCActiveThreads()	{
		return (statusDetails != null) ? statusDetails.getJrmcActiveThreads() : null;
	}
	
	/**
	 * Null unless both counts are present. For example, max 120 and active 30 give 90 free.
	 */
	public Long getJLRMCFreeThreads()	{
		Long jlrmcAllThreads = getJLRMCMaxThreads();
		Long jlrmcActiveThreads = getJLRMCActiveThreads();
		// Nothing keeps active at or below max, so active 130 of max 120 gives -10.
		return (jlrmcAllThreads != null && jlrmcActiveThreads != null) ? jlrmcAllThreads - jlrmcActiveThreads : null;
	}
	
	public Double getJLRMCThreadsLoad()	{
		Long jlrmcAllThreads = getJLRMCMaxThreads();
		Long jlrmcActiveThreads = getJLRMCActiveThreads();
		// The cast must come before the division, or long division would truncate most results to
		// 0. Active 30 of max 120 gives 25.0. A max of 0 yields NaN or Infinity, not null.
		return (jlrmcAllThreads != null && jlrmcActiveThreads != null) ? (double) jlrmcActiveThreads/jlrmcAllThreads * 100 : null;
	}
	
	public Long getQueueMaxThreads()	{
		return (statusDetails != null) ? statusDetails.getQueueMaxThreads() : null;
	}
	
	public Long getQueueActiveThreads()	{
		return (statusDetails != null) ? statusDetails.getQueueActiveThreads() : null;
	}
	
	/**
	 * Same rule as the JLRMC free count: max 50 with 20 active gives 30, and a null count gives
	 * null.
	 */
	public Long getQueueFreeThreads()	{
		Long queueAllThreads = getQueueMaxThreads();
		Long queueActiveThreads = getQueueActiveThreads();
		return (queueAllThreads != null && queueActiveThreads != null) ? queueAllThreads - queueActiveThreads : null;
	}
	
	public Double getQueueThreadsLoad()	{
		Long queueAllThreads = getQueueMaxThreads();
		Long queueActiveThreads = getQueueActiveThreads();
		// Active 5 of max 20 gives 25.0, because the cast comes before the division here too.
		return (queueAllThreads != null && queueActiveThreads != null) ? (double) queueActiveThreads/queueAllThreads * 100 : null;
	}
	
	public Long getServletMaxThreads()	{
		return (statusDetails != null) ? statusDetails.getServletMaxThreads() : null;
	}
	
	public Long getServletActiveThreads()	{
		return (statusDetails != null) ? statusDetails.getServletActiveThreads() : null;
	}
	
	/**
	 * Max 200 with 150 active gives 50, and a null count gives null.
	 */
	public Long getServletFreeThreads()	{
		Long servletAllThreads = getServletMaxThreads();
		Long servletActiveThreads = getServletActiveThreads();
		return (servletAllThreads != null && servletActiveThreads != null) ? servletAllThreads - servletActiveThreads : null;
	}
	
	public Double getServletThreadsLoad()	{
		Long servletAllThreads = getServletMaxThreads();
		Long servletActiveThreads = getServletActiveThreads();
		// Active 150 of max 200 gives 75.0, and a null count gives null.
		return (servletAllThreads != null && servletActiveThreads != null) ? (double) servletActiveThreads/servletAllThreads * 100 : null;
	}
	
	public Long getTotalMemory()	{
		return (statusDetails != null) ? statusDetails.getJvmTotalMemory() : null;
	}
	
	public Long getMaxMemory()	{
		return (statusDetails != null) ? statusDetails.getJvmMaxMemory() : null;
	}
	
	public Long getFreeMemory()	{
		return (statusDetails != null) ? statusDetails.getJvmFreeMemory() : null;
	}
	
	/**
	 * Used memory is total minus free, so total 512 and free 128 give 384.
	 */
	public Long getUsedMemory()	{
		Long totalMemory = getTotalMemory();
		Long freeMemory = getFreeMemory();
		// Nothing keeps free at or below total, so total 100 with free 120 gives -20.
		return (totalMemory != null && freeMemory != null) ? totalMemory - freeMemory : null;
	}
	
	/**
	 * Load measured against total memory. Total 512 with used 384 gives 75.0.
	 */
	public Double getMemoryLoadToTotal()	{
		Long totalMemory = getTotalMemory();
		// Total is read twice, once here and once inside getUsedMemory, so both reads come from
		// the same wrapped object.
		Long usedMemory = getUsedMemory();
		return (totalMemory != null && usedMemory != null) ? (double) usedMemory/totalMemory * 100 : null;
	}

	/**
	 * Load measured against max memory. Max 1024 with used 384 gives 37.5.
	 */
	public Double getMemoryLoadToMax()	{
		Long maxMemory = getMaxMemory();
		Long usedMemory = getUsedMemory();
		return (maxMemory != null && usedMemory != null) ? (double) usedMemory/maxMemory * 100 : null;
	}
	
	/**
	 * Passed on as the snapshot holds it; unlike the load getters above, this method does not
	 * multiply it by 100.
	 */
	public Double getCpuLoad()	{
		return (statusDetails != null) ? statusDetails.getJvmProcessCpuLoad() : null;
	}
	
	public Long getActiveSessions()	{
		return (statusDetails != null) ? statusDetails.getActiveSessions() : null;
	}
	
	/**
	 * Returns a boxed Boolean, so unboxing it directly in a condition throws NullPointerException
	 * when no snapshot was given.
	 */
	public Boolean isAvailable()	{
		return (statusDetails != null) ? statusDetails.isAvailable() : null;
	}
}
