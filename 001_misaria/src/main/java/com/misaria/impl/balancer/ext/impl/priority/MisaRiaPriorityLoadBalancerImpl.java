/*
 * Load balancer that always routes a microservice to the first server in its list, with no
 * rotation. refreshInternal rebuilds a name-to-server map from the inherited repository and
 * replaces the field in one step. getCurrentAvailableServerToConnect only reads that map and
 * throws when a name has no entry.
 */
package com.misaria.impl.balancer.ext.impl.priority;

import com.misaria.impl.balancer.exception.MisaRiaNoAvailableServerToConnectException;
import com.misaria.impl.balancer.ext.impl.repeat.MisaRiaAbstractRepeatLoadLoadBalancer;
import com.misaria.interfaces.balancer.configuration.MisaRiaBalancerToServerConnectionDetails;
import com.misaria.interfaces.logger.MisaRiaLogger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class MisaRiaPriorityLoadBalancerImpl extends MisaRiaAbstractRepeatLoadLoadBalancer {

	// (key : microserviceName , value : available server to connect to that microservice) 
	private Map<String, MisaRiaBalancerToServerConnectionDetails> currentCurrentAvailableServerToConnectMap;
	
	/**
	 * The two timing values go unchanged to the repeat base class; this class starts no timer of
	 * its own.
	 */
	public MisaRiaPriorityLoadBalancerImpl(MisaRiaLogger misaRiaLogger, int howOftenCheckingServerInMillis, int repeatsAmount) {
		super(misaRiaLogger, howOftenCheckingServerInMillis, repeatsAmount);
		// Starts empty, so every lookup before the first refresh throws
		// MisaRiaNoAvailableServerToConnectException.
		currentCurrentAvailableServerToConnectMap = new HashMap<String, MisaRiaBalancerToServerConnectionDetails>();
	}
	
	@Override
	protected MisaRiaBalancerToServerConnectionDetails getCurrentAvailableServerToConnect(String microserviceName)
			throws MisaRiaNoAvailableServerToConnectException {
		// this implementation does not modify microservice repository
		MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails;
		// A null lookup covers both an unknown name and a service whose list was null or empty at
		// the last refresh.
		if ((misaRiaBalancerToServerConnectionDetails = currentCurrentAvailableServerToConnectMap.get(microserviceName))==null) 
			throw new MisaRiaNoAvailableServerToConnectException("there is no available servers for microservice:"+microserviceName);
		return misaRiaBalancerToServerConnectionDetails;
	}

	protected void refreshInternal() {
		// Built in a local map and assigned only at the end, so the shared field is never filled
		// entry by entry.
		Map<String, MisaRiaBalancerToServerConnectionDetails> _currentCurrentAvailableServerToConnectMap = new HashMap<String, MisaRiaBalancerToServerConnectionDetails>();
		Set<Entry<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>>> entrySet = misaRiaAvailableMicroservicesRepositoryMapToList.entrySet();
		for (Entry<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>> entry : entrySet) {
			String microserviceName = entry.getKey();
			LinkedList<MisaRiaBalancerToServerConnectionDetails> misaRiaBalancerToServerConnectionDetailses = entry.getValue();
			// Null or empty lists are skipped and get no entry, so lookups for that service throw.
			// Example: lists {a:[s1,s2], b:[]} give {a:s1} only.
			if (misaRiaBalancerToServerConnectionDetailses!=null && misaRiaBalancerToServerConnectionDetailses.size()>0) {
				
				// in PRIORITY balancer implementation we always take first (prioritize) connection details from the list
				// and do not load balance over servers
				_currentCurrentAvailableServerToConnectMap.put(microserviceName, misaRiaBalancerToServerConnectionDetailses.getFirst());
			}
		}
		currentCurrentAvailableServerToConnectMap = _currentCurrentAvailableServerToConnectMap;
	}
}
