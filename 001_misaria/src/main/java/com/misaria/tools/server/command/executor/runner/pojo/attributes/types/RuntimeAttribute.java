/*
 * Enum of runtime metric and status keys, such as thread counts, JVM memory figures, CPU load,
 * port, availability and process id, each paired with a string key.
 */
package com.misaria.tools.server.command.executor.runner.pojo.attributes.types;

public enum RuntimeAttribute {

	STATUS("status"),
	MICRO_TYPE("microType"),
	JLRMC_ACTIVE_THREADS("jrmcActiveThreads"),
	JLRMC_MAX_THREADS("jrmcMaxThreads"),
	QUEUE_ACTIVE_THREADS("queueActiveThreads"),
	QUEUE_MAX_THREADS("queueMaxThreads"),
	SERVLET_ACTIVE_THREADS("servletActiveThreads"),
	SERVLET_MAX_THREADS("servletMaxThreads"),
	ELASTIC_ACTIVE_THREADS("elasticActiveThreads"),
	ELASTIC_MAX_THREADS("elasticMaxThreads"),
	JVM_MAX_MEMORY("jvmMaxMemory"),
	JVM_TOTAL_MEMORY("jvmTotalMemory"),
	JVM_FREE_MEMORY("jvmFreeMemory"),
	JVM_PROCESS_CPU_LOAD("jvmProcessCpuLoad"),
	SERVICE_PORT("servicePort"),
	IS_AVAILABLE("isAvailable"),
	PROCESS_ID("pid");
	
	private String name;
	
	private RuntimeAttribute(String name) {
		this.name = name;
	}

	/**
	 * Scans every constant comparing its string key, so getByName("pid") returns PROCESS_ID while
	 * getByName("PROCESS_ID"), any unknown key or null returns null.
	 */
	public static RuntimeAttribute getByName(String name)	{
		for (RuntimeAttribute attr : values())	{
			if(attr.toString().equals(name))	{
				return attr;
			}
		}
		return null;
	}
	
	/**
	 * Same value as toString().
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * The string key returned here is what getByName() compares against, so changing it changes lookup.
	 */
	public String toString()	{
		return name;
	}

	
}
