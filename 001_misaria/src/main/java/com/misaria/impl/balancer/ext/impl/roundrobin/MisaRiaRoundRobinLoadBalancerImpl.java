/*
 * Load balancer that moves each microservice on to the next server in its list over time. start
 * launches one background thread that recomputes the name-to-server map, pausing through a thread
 * wrapper given changeServerIntervalInMillis, and refreshInternal recomputes it as well. Both
 * paths go through computeCurrentNode under one lock and advance a shared pass counter.
 * getCurrentAvailableServerToConnect only reads the last published map.
 */
package com.misaria.impl.balancer.ext.impl.roundrobin;

import com.misaria.impl.balancer.exception.MisaRiaNoAvailableServerToConnectException;
import com.misaria.impl.balancer.ext.impl.repeat.MisaRiaAbstractRepeatLoadLoadBalancer;
import com.misaria.impl.util.thread.MisaRiaThreadActivityManager;
import com.misaria.impl.util.thread.logger.MisaRiaThreadActivityLogger;
import com.misaria.impl.util.thread.wrapper.MisaRiaThreadWrapper;
import com.misaria.interfaces.balancer.configuration.MisaRiaBalancerToServerConnectionDetails;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.logger.enums.LogMode;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MisaRiaRoundRobinLoadBalancerImpl extends MisaRiaAbstractRepeatLoadLoadBalancer {

	/**
	 * Default only; the constructor always overwrites it.
	 */
	private int changeServerIntervalInMillis = 5000;
	// (key : microservice name , value : available server to connect to that microservice)
	private Map<String, MisaRiaBalancerToServerConnectionDetails> currentCurrentAvailableServerToConnectMap;
	private ExecutorService changeServerLoop;
	/**
	 * True between start and stop; it keeps the background loop running and selects which message
	 * a failed lookup gives.
	 */
	private volatile boolean loop = false;
	/**
	 * One pass counter shared by all microservices; each takes it modulo its own server count.
	 */
	private volatile int lastIndex = 0;
	
	private MisaRiaThreadWrapper misaRiaThreadWrapper;

	/**
	 * Serializes computeCurrentNode between the background thread and refreshInternal callers, so
	 * only one pass at a time advances the counter and builds the map.
	 */
	private Lock computeCurrentNodeLock;
	
	public MisaRiaRoundRobinLoadBalancerImpl(MisaRiaLogger misaRiaLogger, int howOftenCheckingServerInMillis, int repeatsAmount, int changeServerIntervalInMillis) {
		super(misaRiaLogger, howOftenCheckingServerInMillis, repeatsAmount);
		this.changeServerIntervalInMillis = changeServerIntervalInMillis;
		this.currentCurrentAvailableServerToConnectMap = new HashMap<String, MisaRiaBalancerToServerConnectionDetails>();
		computeCurrentNodeLock = new ReentrantLock();
	}
	
	@Override
	protected MisaRiaBalancerToServerConnectionDetails getCurrentAvailableServerToConnect(String microserviceName)
			throws MisaRiaNoAvailableServerToConnectException {
		// this implementation does not modify microservice repository
		MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails;
		if ((misaRiaBalancerToServerConnectionDetails = currentCurrentAvailableServerToConnectMap.get(microserviceName))==null) {
			// loop is false before start and after stop, so a missing entry at those times is
			// reported as start not having been called.
			if (loop==false) {
				throw new MisaRiaNoAvailableServerToConnectException("there is no available servers for microservice:"+microserviceName+" because method start() was not called before any service call, so microservice repository is empty");
			}
			else {
				throw new MisaRiaNoAvailableServerToConnectException("there is no available servers for microservice:"+microserviceName);
			}
		}
		
		return misaRiaBalancerToServerConnectionDetails;
	}

	/**
	 * Each refresh runs a full pass and advances lastIndex, so the rotation steps on refreshes as
	 * well as on timer ticks.
	 */
	@Override
	protected void refreshInternal() {
		// this implementation does not modify microservice repository
		computeCurrentNode();
	}
	
	public void start() {
		super.start();
		
		// Set before the task is submitted so that its while (loop) does not exit on the first
		// check.
		loop = true;
		
		changeServerLoop = Executors.newSingleThreadExecutor();
		changeServerLoop.submit(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				// The wrapper is built on the executor thread and registered with the activity
				// manager before the first pass.
				misaRiaThreadWrapper = new MisaRiaThreadWrapper(this, changeServerIntervalInMillis, new MisaRiaThreadActivityLogger() {
					
					@Override
					public void logError(String message, Throwable th) {
						misaRiaLogger.log(5, LogMode.ERROR, message, th);
					}
				});
				MisaRiaThreadActivityManager misaRiaThreadActivityManager = MisaRiaThreadActivityManager.getInstance();
				misaRiaThreadActivityManager.registerThread(misaRiaThreadWrapper);

				misaRiaLogger.log(52, LogMode.INFO, "compute current node thread started correctly");
				while (loop) {
					computeCurrentNode();
					misaRiaThreadWrapper.waitThread();
				}

				return null;
			}
		});
	}

	public void stop() {
		super.stop();
		
		loop = false;
		
		if (changeServerLoop!=null) {
			// shutdownNow tries to interrupt the running task; the field is nulled so that a
			// repeated stop skips this block.
			changeServerLoop.shutdownNow();
			changeServerLoop = null;
		}
	}
	
	// methods for load balancing current available node
	private void computeCurrentNode() {
		try {
			computeCurrentNodeLock.lock();
			Map<String, MisaRiaBalancerToServerConnectionDetails> _currentCurrentAvailableServerToConnectMap = new HashMap<String, MisaRiaBalancerToServerConnectionDetails>();
			Set<Entry<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>>> entrySet = misaRiaAvailableMicroservicesRepositoryMapToList.entrySet();
			// Wraps to 0 instead of overflowing, which would make the modulo below negative and
			// the index invalid. The first pass after construction uses 1.
			lastIndex = (lastIndex == Integer.MAX_VALUE) ? 0 : lastIndex + 1;
			for (Entry<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>> entry : entrySet) {
				String microserviceName = entry.getKey();
				LinkedList<MisaRiaBalancerToServerConnectionDetails> serverList = entry.getValue();
				// A service with no servers gets no entry, so callers see no available server.
				if (serverList == null || serverList.isEmpty()) {
					continue;
				}
				// Each service takes the pass counter modulo its own server count, so every
				// service rotates through all of its servers independently of the others.
				MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails = serverList.get(lastIndex % serverList.size());
				_currentCurrentAvailableServerToConnectMap.put(microserviceName, misaRiaBalancerToServerConnectionDetails);
			}
			// The new map replaces the old one in one assignment; services missing from the
			// repository also lose their entry here.
			currentCurrentAvailableServerToConnectMap = _currentCurrentAvailableServerToConnectMap;
		}
		catch (Throwable th) {
			// Errors are logged and swallowed so that the background loop keeps running; the
			// previous map stays in place because the assignment was skipped.
			misaRiaLogger.log(6, LogMode.ERROR, "an error occurred during computing current node caused by:", th);
		}
		finally {
			computeCurrentNodeLock.unlock();
		}
	}
}
