package com.misaria.tools.server.command.executor.runner.pojo;

/**
 * Physical memory of the node's machine. Total 8 GB with 2 GB free gives a load of 75.0.
 */
public class MainServerMemoryDetails {

	private Long totalMemory;
	private Long freeMemory;

	public MainServerMemoryDetails(Long totalMemory, Long freeMemory) {
		this.totalMemory = totalMemory;
		this.freeMemory = freeMemory;
	}

	public Long getFreeMemory() {
		return freeMemory;
	}

	public Double getMemoryLoadToTotal() {
		return (totalMemory != null && freeMemory != null) ? (double) (totalMemory - freeMemory) / totalMemory * 100 : null;
	}
}
