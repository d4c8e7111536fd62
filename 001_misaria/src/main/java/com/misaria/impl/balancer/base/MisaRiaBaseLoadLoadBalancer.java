/*
 * Keeps, for each microservice name, an ordered list of server connection details, and sends
 * request byte arrays to one server that a subclass strategy picks, over a socket opened for that
 * one call. Start chooses one of three refresh routines by balancer type. It runs that routine
 * once on the calling thread, then repeats it on a single background thread that waits between
 * passes. The inner types also rerun it when the programming container reports a change. Each
 * refresh and each add or remove of local configuration holds one fair lock, rebuilds the
 * repository map, and ends with refreshInternal so the subclass can rebuild its strategy.
 */
package com.misaria.impl.balancer.base;

import com.misaria.common.communication.common.state.microservice.available.MisaRiaCommonMicroserviceAvailableStatusDetails;
import com.misaria.common.communication.common.various.MisaRiaMainServerInZoneConfiguration;
import com.misaria.common.container.MisaRiaCommonProgrammingContainer;
import com.misaria.common.container.notifier.MisaRiaCommonProgrammingContainerChangeNotifier;
import com.misaria.impl.balancer.exception.MisaRiaNoAvailableServerToConnectException;
import com.misaria.impl.balancer.helper.MisaRiaLoadBalancerHelper;
import com.misaria.impl.balancer.structures.property.MisaRiaLoadBalancerProperties;
import com.misaria.impl.balancer.structures.wrapper.MisaRiaLoadBalancerPropertiesWrapper;
import com.misaria.impl.balancer.type.MisaRiaBalancerType;
import com.misaria.impl.util.communication.MisaRiaCommunicationProtocolUtil;
import com.misaria.impl.util.net.MisaRiaNetUtil;
import com.misaria.impl.util.thread.MisaRiaThreadActivityManager;
import com.misaria.impl.util.thread.logger.MisaRiaThreadActivityLogger;
import com.misaria.impl.util.thread.wrapper.MisaRiaThreadWrapper;
import com.misaria.interfaces.balancer.MisaRiaLoadBalancer;
import com.misaria.interfaces.balancer.configuration.MisaRiaBalancerToServerConnectionDetails;
import com.misaria.interfaces.balancer.exception.MisaRiaLoadBalancerException;
import com.misaria.interfaces.balancer.exception.MisaRiaNotConnectedWithServerException;
import com.misaria.interfaces.common.enums.PortType;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.logger.enums.LogMode;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * base class for all type balancer - just implements logically most important
 * base operation but no balancing strategy, strategy must be implemented in
 * concrete classes
 *
 */
public abstract class MisaRiaBaseLoadLoadBalancer implements MisaRiaLoadBalancer {

    /**
     * Volatile so the background loop and the container notifier see the false written by stop
     * without taking the lock; each loop tests it before every pass and exits once it turns false.
     */
    private volatile boolean isStarted = false;
    /**
     * Single-thread executor created anew by every start and dropped by stop; it runs only the
     * refresh loop, so a started balancer has exactly one loop thread.
     */
    private ExecutorService availableMicroservicesRepositoryLoop;
    /**
     * Local configuration keyed by microservice name, one entry per name, with a later put
     * replacing the earlier one; the local refresh checks these entries for availability and
     * prepends them to discovered lists.
     */
    private ConcurrentHashMap<String, MisaRiaBalancerToServerConnectionDetails> misaRiaBalancerToLocalMicroservicesConnectionConfigurationDetailsMap;
    /**
     * Connection settings used to reach main servers in the zone during discovery; starts as a
     * default-constructed object, and the setter can replace it without taking the lock, so a new
     * value applies from the next refresh.
     */
    private MisaRiaBalancerToServerConnectionDetails defaultBalancerToMainServerConnectionDetails;
    /**
     * all available microservices repository
     */
    protected ConcurrentHashMap<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>> misaRiaAvailableMicroservicesRepositoryMapToList;
    /**
     * Names of the local microservices found available by the last local refresh; the refresh
     * swaps in a whole new list instead of editing this one, so the getter can copy a consistent
     * snapshot without locking.
     */
    private List<String> availableLocalMicroservicesNames;
    /**
     * Status list exactly as the helper returned it on the last local refresh; the refresh code
     * allows for the helper returning null here.
     */
    private List<MisaRiaCommonMicroserviceAvailableStatusDetails> misaRiaCommonMicroserviceAvailableStatusDetailsList;
    /**
     * Holds the zone server list and the main server name; the constructor seeds placeholders, the
     * inner types overwrite the properties from the programming container, and an outer client
     * must supply them through the setter before start.
     */
    private MisaRiaLoadBalancerPropertiesWrapper misaRiaLoadBalancerPropertiesWrapper;
    protected MisaRiaLogger misaRiaLogger;
    /**
     * Built inside the background loop on each start, registered with the activity manager there,
     * and unregistered by stop.
     */
    private MisaRiaThreadWrapper misaRiaThreadWrapper;
    /**
     * Interval handed to the thread wrapper, which the loop calls after each refresh pass.
     */
    private int howOftenCheckingServerInMillis;
    /**
     * type of this load balancer
     */
    protected MisaRiaBalancerType misaRiaBalancerType;
    /**
     * Does the actual availability checks and remote discovery calls; this class only filters and
     * merges their results.
     */
    private MisaRiaLoadBalancerHelper misaRiaLoadBalancerHelper;
    /**
     * Guards both maps and the rebuild that follows each change; fair, so waiting threads get it
     * roughly in arrival order and a steady background refresh cannot keep add or remove callers
     * waiting indefinitely.
     */
    private Lock changeConfigurationAndAvailableMicroservicesRepositoryLock;
    /**
     * Null until the first registration; once set it marks the notifier as registered, so a later
     * start does not register a second notifier.
     */
    private MisaRiaCommonProgrammingContainerChangeNotifier programmingContainerChangeNotifier;

    /**
     * a contructor for the load balancer
     *
     * @param misaRiaLogger logger for the balancer
     * @param howOftenCheckingServerInMillis how often refresh state of available
     * remote microservice in given time
     */
    public MisaRiaBaseLoadLoadBalancer(MisaRiaLogger misaRiaLogger,
            int howOftenCheckingServerInMillis) {
        misaRiaBalancerToLocalMicroservicesConnectionConfigurationDetailsMap = new ConcurrentHashMap<>();
        this.defaultBalancerToMainServerConnectionDetails = new MisaRiaBalancerToServerConnectionDetails();
        this.misaRiaAvailableMicroservicesRepositoryMapToList = new ConcurrentHashMap<>();
        this.availableLocalMicroservicesNames = new LinkedList<>();
        this.misaRiaCommonMicroserviceAvailableStatusDetailsList = new LinkedList<>();
        this.misaRiaLogger = misaRiaLogger;
        this.howOftenCheckingServerInMillis = howOftenCheckingServerInMillis;
        this.misaRiaLoadBalancerHelper = new MisaRiaLoadBalancerHelper(misaRiaLogger);
        // Fairness flag true: see the field comment; every repository change and refresh below
        // acquires this one lock.
        this.changeConfigurationAndAvailableMicroservicesRepositoryLock = new ReentrantLock(true);
        this.misaRiaLoadBalancerPropertiesWrapper = new MisaRiaLoadBalancerPropertiesWrapper();
        // Default properties use an empty zone array and an empty main server name, so a refresh
        // that runs before real configuration finds non-null values; an outer client still fails
        // its start check with these, because the zone array is empty.
        MisaRiaLoadBalancerProperties misaRiaLoadBalancerProperties = new MisaRiaLoadBalancerProperties();
        misaRiaLoadBalancerProperties.setMisaRiaMainServerInZoneConfigurations(new MisaRiaMainServerInZoneConfiguration[0]);
        misaRiaLoadBalancerProperties.setMainServerName("");
        this.misaRiaLoadBalancerPropertiesWrapper.setMisaRiaLoadBalancerProperties(misaRiaLoadBalancerProperties);
    }

    /**
     * Put replaces any earlier configuration for the same name; callers hold the lock.
     */
    private void addLocalMicroserviceConfiguration(String microserviceName,
            MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails) {
        misaRiaBalancerToLocalMicroservicesConnectionConfigurationDetailsMap.put(microserviceName,
                misaRiaBalancerToServerConnectionDetails);
    }

    /**
     * Removing an unknown name does nothing; callers hold the lock.
     */
    private void removeLocalMicroserviceConfiguration(String microserviceName) {
        misaRiaBalancerToLocalMicroservicesConnectionConfigurationDetailsMap.remove(microserviceName);
    }

    /**
     * Invoking this method on the balancer cause that incoming local microservice
     * configuration is added to local state of load balancer and also is added
     * (as first) to repository of available microservices, state of repository
     * and balancing strategy are refreshed immediately
     *
     * @param microserviceName a name of local microservice
     * @param misaRiaBalancerToServerConnectionDetails configuration for local
     * microservice
     */
    public void addOrReplaceConfigurationWithAddingToAvailableRepositoryLocalMicroservice(String microserviceName,
            MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails) {
        // The lock is taken inside try and released in finally, so the config put, the list swap
        // and refreshInternal happen as one step with respect to every other refresh.
        try {
            this.changeConfigurationAndAvailableMicroservicesRepositoryLock.lock();
            //adding or replacing configuration
            addLocalMicroserviceConfiguration(microserviceName, misaRiaBalancerToServerConnectionDetails);
            //updating repository
            LinkedList<MisaRiaBalancerToServerConnectionDetails> misaRiaBalancerToServerConnectionDetailses
                    = misaRiaAvailableMicroservicesRepositoryMapToList.get(microserviceName);
            // Builds a fresh list and swaps it in with put, so the list already stored under the
            // name is never edited here; for example, stored [B, C] plus new A becomes [A, B, C].
            LinkedList<MisaRiaBalancerToServerConnectionDetails> newMisaRiaBalancerToServerConnectionDetailses
                    = new LinkedList<>();
            newMisaRiaBalancerToServerConnectionDetailses.addFirst(misaRiaBalancerToServerConnectionDetails);
            // No list yet for this name gives a single-element list [A]; an equal entry already
            // present is not removed, so stored [A, B] plus A becomes [A, A, B].
            if (misaRiaBalancerToServerConnectionDetailses != null) {
                for (MisaRiaBalancerToServerConnectionDetails _misaRiaBalancerToServerConnectionDetails : misaRiaBalancerToServerConnectionDetailses) {
                    newMisaRiaBalancerToServerConnectionDetailses.addLast(_misaRiaBalancerToServerConnectionDetails);
                }
            }
            misaRiaAvailableMicroservicesRepositoryMapToList.put(microserviceName, newMisaRiaBalancerToServerConnectionDetailses);
            // Runs while the lock is still held, so the strategy is rebuilt from this exact
            // repository before another thread can change it.
            refreshInternal();
        } catch (Throwable th) {
            printException(42,
                    "an unexpected error occurred during adding or replacing configuration "
                    + "(with update repository) microservice:" + microserviceName + " caused by:", th);
        } finally {
            this.changeConfigurationAndAvailableMicroservicesRepositoryLock.unlock();
        }
    }

    /**
     * When removing from available repository is invoked, balancing strategy state
     * is refreshed immediately, but this does not remove microservice configuration
     * - the state of available microservice is refreshed at the next balancing
     * strategy cycle
     *
     * @param microserviceName a name of local microservice
     * @param removingMisaRiaBalancerToServerConnectionDetails configuration that
     * prescribes which microserice should be removed
     */
    public void removeFromAvailableRepositoryLocalMicroservice(String microserviceName,
            MisaRiaBalancerToServerConnectionDetails removingMisaRiaBalancerToServerConnectionDetails) {
        // Filters the stored list under the lock and swaps in the result; the local configuration
        // map is left as is, so the next local refresh prepends the entry again if it is still
        // reported available.
        try {
            this.changeConfigurationAndAvailableMicroservicesRepositoryLock.lock();
            LinkedList<MisaRiaBalancerToServerConnectionDetails> misaRiaBalancerToServerConnectionDetailses
                    = misaRiaAvailableMicroservicesRepositoryMapToList.get(microserviceName);
            LinkedList<MisaRiaBalancerToServerConnectionDetails> newMisaRiaBalancerToServerConnectionDetailses
                    = new LinkedList<>();
            if (misaRiaBalancerToServerConnectionDetailses != null) {
                for (MisaRiaBalancerToServerConnectionDetails _misaRiaBalancerToServerConnectionDetails : misaRiaBalancerToServerConnectionDetailses) {
                    // Matches by equals and drops every equal entry, not only the first: stored
                    // [A, B, A] minus A becomes [B].
                    if (_misaRiaBalancerToServerConnectionDetails.equals(removingMisaRiaBalancerToServerConnectionDetails)) {
                        continue;
                    }
                    newMisaRiaBalancerToServerConnectionDetailses.addLast(_misaRiaBalancerToServerConnectionDetails);
                }
            }
            // Even when no list existed, an empty list is put under the name; the name then stays
            // in the repository with no servers until a refresh whose discovery lacks it removes
            // the name.
            misaRiaAvailableMicroservicesRepositoryMapToList.put(microserviceName, newMisaRiaBalancerToServerConnectionDetailses);
            refreshInternal();
        } catch (Throwable th) {
            printException(52,
                    "an unexpected error occurred during removing from microservices repository - "
                    + "microservice:" + microserviceName + " caused by:", th);
        } finally {
            this.changeConfigurationAndAvailableMicroservicesRepositoryLock.unlock();
        }
    }

    /**
     * When removing from available repository is invoked, configuration map is
     * refreshed immediately, balancing strategy state is refreshed immediately, repo
     * is refreshed immediately
     *
     * @param microserviceName a name of local microservice
     * @param removingMisaRiaBalancerToServerConnectionDetails configuration that
     * prescribes which mircroservice should be removed
     */
    public void removeConfigurationWithRemovingFromAvailableRepositoryLocalMicroservice(String microserviceName,
            MisaRiaBalancerToServerConnectionDetails removingMisaRiaBalancerToServerConnectionDetails) {
        // Unlike the method above, this also deletes the local configuration first, so later local
        // refreshes no longer add the entry back.
        try {
            this.changeConfigurationAndAvailableMicroservicesRepositoryLock.lock();
            removeLocalMicroserviceConfiguration(microserviceName);
            //updating repository
            LinkedList<MisaRiaBalancerToServerConnectionDetails> misaRiaBalancerToServerConnectionDetailses
                    = misaRiaAvailableMicroservicesRepositoryMapToList.get(microserviceName);
            LinkedList<MisaRiaBalancerToServerConnectionDetails> newMisaRiaBalancerToServerConnectionDetailses
                    = new LinkedList<>();
            // A stored list is filtered and kept even if it becomes empty: [A] minus A leaves the
            // name mapped to []. Without a stored list the name is removed from the repository
            // instead of getting an empty one.
            if (misaRiaBalancerToServerConnectionDetailses != null) {
                for (MisaRiaBalancerToServerConnectionDetails _misaRiaBalancerToServerConnectionDetails : misaRiaBalancerToServerConnectionDetailses) {
                    if (_misaRiaBalancerToServerConnectionDetails.equals(removingMisaRiaBalancerToServerConnectionDetails)) {
                        continue;
                    }
                    newMisaRiaBalancerToServerConnectionDetailses.addLast(_misaRiaBalancerToServerConnectionDetails);
                }
                misaRiaAvailableMicroservicesRepositoryMapToList.put(microserviceName,
                        newMisaRiaBalancerToServerConnectionDetailses);
            } else {
                misaRiaAvailableMicroservicesRepositoryMapToList.remove(microserviceName);
            }
            refreshInternal();
        } catch (Throwable th) {
            printException(62,
                    "an unexpected error occurred during removing configuration "
                    + "(with update repository) microservice" + microserviceName + " caused by:", th);
        } finally {
            this.changeConfigurationAndAvailableMicroservicesRepositoryLock.unlock();
        }
    }

    /**
     * Used to refresh state of microservices repository and balancing strategy in
     * one method invoked - base on locally inserted configuration (added or removed
     * dynamically before invoking this method) and remote services discovery
     */
    private void refreshBaseOnLocalConfigurationAndRemoteServiceDiscoveryAvailableMicroservices() {
        // Full refresh for the process manager type: check local configuration, discover from the
        // other main servers in the zone, put local entries first, then replace the repository and
        // rebuild the strategy, all under the lock.
        try {
            this.changeConfigurationAndAvailableMicroservicesRepositoryLock.lock();
            //local configuration
            this.misaRiaCommonMicroserviceAvailableStatusDetailsList
                    = misaRiaLoadBalancerHelper.getLocalAvailableMicroservices(misaRiaBalancerToLocalMicroservicesConnectionConfigurationDetailsMap);
            // Only names whose status reports available are kept; an unavailable local service is
            // neither listed nor prepended below.
            List<String> _availableLocalMicroservicesNames = new LinkedList<>();
            if (this.misaRiaCommonMicroserviceAvailableStatusDetailsList != null) {
                for (MisaRiaCommonMicroserviceAvailableStatusDetails misaRiaCommonMicroserviceAvailableStatusDetails : misaRiaCommonMicroserviceAvailableStatusDetailsList) {
                    if (misaRiaCommonMicroserviceAvailableStatusDetails.isAvailable()) {
                        _availableLocalMicroservicesNames.add(misaRiaCommonMicroserviceAvailableStatusDetails.getName());
                    }
                }
            }
            //refreshing local available microservices name repository
            this.availableLocalMicroservicesNames = _availableLocalMicroservicesNames;
            //remote service discovery microservices
            MisaRiaLoadBalancerProperties misaRiaLoadBalancerProperties
                    = misaRiaLoadBalancerPropertiesWrapper.getMisaRiaLoadBalancerProperties();
            //excluding for purposes of microservices discovery current main server
            MisaRiaMainServerInZoneConfiguration[] misaRiaMainServerInZoneConfigurations
                    = misaRiaLoadBalancerProperties.getMisaRiaMainServerInZoneConfigurations();
            // Stays null when the properties hold no zone array, and null is then passed to
            // discovery as is.
            MisaRiaMainServerInZoneConfiguration[] _misaRiaMainServerInZoneConfigurations = null;
            if (misaRiaMainServerInZoneConfigurations != null) {
                //excluding because additionaly is inserted into map later
                String mainServerName = MisaRiaCommonProgrammingContainer.getInstance().getMainServerName();
                LinkedList<MisaRiaMainServerInZoneConfiguration> misaRiaMainServerInZoneConfigurationLinkedList
                        = new LinkedList<>();
                // Drops this server from its own discovery: zone [M, S1, S2] with main server M
                // becomes [S1, S2]; if no entry matches, the zone array is copied unchanged.
                for (MisaRiaMainServerInZoneConfiguration misaRiaMainServerInZoneConfiguration : misaRiaMainServerInZoneConfigurations) {
                    if (!misaRiaMainServerInZoneConfiguration.getName().equals(mainServerName)) {
                        misaRiaMainServerInZoneConfigurationLinkedList.addLast(misaRiaMainServerInZoneConfiguration);
                    }
                }
                _misaRiaMainServerInZoneConfigurations = misaRiaMainServerInZoneConfigurationLinkedList
                        .toArray(new MisaRiaMainServerInZoneConfiguration[0]);
            }
            Map<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>> remoteAvailableMap
                    = misaRiaLoadBalancerHelper.getMicroserviceDiscoveryFromMainServersInZone(_misaRiaMainServerInZoneConfigurations,
                            this.defaultBalancerToMainServerConnectionDetails);
            //adding to remote available list locally available microservices name
            //in this case microservice configuration is visible for framework | 
            //programmer but otherwise microservice must be discovered on repository
            //by remote service discovery
            for (String localAvailableMicroserviceName : _availableLocalMicroservicesNames) {
                LinkedList<MisaRiaBalancerToServerConnectionDetails> misaRiaBalancerToServerConnectionDetailses
                        = remoteAvailableMap.get(localAvailableMicroserviceName);
                // The discovered list from the helper is edited in place here, before it is stored
                // in the repository.
                if (misaRiaBalancerToServerConnectionDetailses != null) {
                    MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails
                            = misaRiaBalancerToLocalMicroservicesConnectionConfigurationDetailsMap.get(localAvailableMicroserviceName);
                    // A name can be available while its configuration is missing from the map;
                    // that name is then skipped and keeps only its discovered entries, if any.
                    if (misaRiaBalancerToServerConnectionDetails != null) {
                        misaRiaBalancerToServerConnectionDetailses.addFirst(misaRiaBalancerToServerConnectionDetails);
                    }
                } else {
                    MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails
                            = misaRiaBalancerToLocalMicroservicesConnectionConfigurationDetailsMap.get(localAvailableMicroserviceName);
                    if (misaRiaBalancerToServerConnectionDetails != null) {
                        misaRiaBalancerToServerConnectionDetailses = new LinkedList<>();
                        misaRiaBalancerToServerConnectionDetailses.addFirst(misaRiaBalancerToServerConnectionDetails);
                        remoteAvailableMap.put(localAvailableMicroserviceName, misaRiaBalancerToServerConnectionDetailses);
                    }
                }
            }
            // The order matters: names missing from the new map are removed first, and putAll then
            // overwrites the rest, so stale services disappear and lists set earlier by add or
            // remove calls are replaced by the discovered ones.
            removeUnavailableMicroservicesFromMainRepository(remoteAvailableMap);
            misaRiaAvailableMicroservicesRepositoryMapToList.putAll(remoteAvailableMap);
            // Strategy is rebuilt only after the repository is complete and while the lock is
            // held.
            refreshInternal();
        } catch (Throwable th) {
            printException(73,
                    "an unexpected error occurred during updating microservice "
                    + "repository (based on local and remote configuration) state caused by:", th);
        } finally {
            this.changeConfigurationAndAvailableMicroservicesRepositoryLock.unlock();
        }
    }

    /**
     * Used to refresh state of microservices repository and balancing strategy in
     * one method invoked - base on remote services discovery
     */
    private void refreshBaseOnRemoteServiceDiscoveryAvailableMicroservices() {
        // Refresh for outer clients: discovers from every configured zone server without excluding
        // any server and without local configuration, then replaces the repository the same way as
        // the local refresh.
        try {
            this.changeConfigurationAndAvailableMicroservicesRepositoryLock.lock();
            MisaRiaLoadBalancerProperties misaRiaLoadBalancerProperties
                    = misaRiaLoadBalancerPropertiesWrapper.getMisaRiaLoadBalancerProperties();
            MisaRiaMainServerInZoneConfiguration[] misaRiaMainServerInZoneConfigurations
                    = misaRiaLoadBalancerProperties.getMisaRiaMainServerInZoneConfigurations();
            // The zone array is passed unfiltered, possibly null, exactly as held in the
            // properties.
            Map<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>> localAvailableMap
                    = misaRiaLoadBalancerHelper.getMicroserviceDiscoveryFromMainServersInZone(misaRiaMainServerInZoneConfigurations,
                            this.defaultBalancerToMainServerConnectionDetails);
            removeUnavailableMicroservicesFromMainRepository(localAvailableMap);
            misaRiaAvailableMicroservicesRepositoryMapToList.putAll(localAvailableMap);
            refreshInternal();
        } catch (Throwable th) {
            printException(82,
                    "an unexpected error occurred during refreshing microservices "
                    + "repository (based on remote configuration) state caused by:", th);
        } finally {
            this.changeConfigurationAndAvailableMicroservicesRepositoryLock.unlock();
        }
    }

    /**
     * Used to refresh state of microservices repository and balancing strategy in
     * one method invoked - base on remote services discovery, specially as used by
     * inner microservice - with this server as first to connect
     */
    private void refreshBaseOnRemoteServiceDiscoveryAvailableMicroservicesWithThisMainServerAsFirst() {
        // Refresh for the inner microservice type; it differs from the outer-client refresh only
        // in also passing the main server name from the properties to the helper's discovery call.
        try {
            this.changeConfigurationAndAvailableMicroservicesRepositoryLock.lock();
            MisaRiaLoadBalancerProperties misaRiaLoadBalancerProperties
                    = misaRiaLoadBalancerPropertiesWrapper.getMisaRiaLoadBalancerProperties();
            MisaRiaMainServerInZoneConfiguration[] misaRiaMainServerInZoneConfigurations
                    = misaRiaLoadBalancerProperties.getMisaRiaMainServerInZoneConfigurations();
            // Taken from the properties, which for this type were loaded from the container by
            // start or by the change notifier.
            String mainServerName
                    = misaRiaLoadBalancerProperties.getMainServerName();
            Map<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>> localAvailableMap
                    = misaRiaLoadBalancerHelper.getMicroserviceDiscoveryFromMainServersInZoneWithThisMainServerAsFirst(misaRiaMainServerInZoneConfigurations, mainServerName,
                            this.defaultBalancerToMainServerConnectionDetails);
            removeUnavailableMicroservicesFromMainRepository(localAvailableMap);
            misaRiaAvailableMicroservicesRepositoryMapToList.putAll(localAvailableMap);
            refreshInternal();
        } catch (Throwable th) {
            printException(92,
                    "an unexpected error occurred during refreshing microservices "
                    + "repository (based on remote configuration - with this server as first) state caused by:", th);
        } finally {
            this.changeConfigurationAndAvailableMicroservicesRepositoryLock.unlock();
        }
    }

    /**
     * Removes repository names that the new discovery result lacks; a name mapped to null in the
     * new map counts as absent. For example, repository {a, b, c} and new map {a, c, d} removes b,
     * and the caller's putAll then adds d.
     */
    private void removeUnavailableMicroservicesFromMainRepository(Map<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>> currentAvailableMicroservicesMap) {
        Set<Map.Entry<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>>> entrySet
                = misaRiaAvailableMicroservicesRepositoryMapToList.entrySet();
        if (currentAvailableMicroservicesMap != null) {
            // Iterates the live entry set of a ConcurrentHashMap, whose iterators are weakly
            // consistent, so removing keys during the loop does not throw
            // ConcurrentModificationException.
            for (Map.Entry<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>> entry : entrySet) {
                if (currentAvailableMicroservicesMap.get(entry.getKey()) == null) {
                    misaRiaAvailableMicroservicesRepositoryMapToList.remove(entry.getKey());
                }
            }
        } else {
            // A null result is treated as nothing available and clears the whole repository.
            misaRiaAvailableMicroservicesRepositoryMapToList.clear();
        }
    }

    /**
     * sets type of the balancer to determine on its base update behavior strategy
     *
     * @param misaRiaBalancerType type of the balancer
     */
    public void setMisaRiaBalancerType(
            MisaRiaBalancerType misaRiaBalancerType) {
        // Must be set before start, which throws when it is null; start and the change notifier
        // both switch on this value.
        this.misaRiaBalancerType = misaRiaBalancerType;
    }

    /**
     * returns default balancer configuration - used to connect to main server in
     * zone to do microservices service discovery
     *
     * @return default balancer configuration
     */
    public MisaRiaBalancerToServerConnectionDetails getDefaultBalancerToMainServerConnectionDetails() {
        return defaultBalancerToMainServerConnectionDetails;
    }

    /**
     * sets default balancer configuration (used to connect to main server in zone
     * to do microservices service discovery)
     *
     * @param defaultBalancerToMainServerConnectionDetails default balancer
     * configuration
     */
    public void setDefaultBalancerToMainServerConnectionDetails(
            MisaRiaBalancerToServerConnectionDetails defaultBalancerToMainServerConnectionDetails) {
        // Not taken under the lock; discovery reads the field on every pass, so the new settings
        // apply from the next refresh.
        this.defaultBalancerToMainServerConnectionDetails = defaultBalancerToMainServerConnectionDetails;
    }

    /**
     * Asks the subclass strategy for a server on every call, opens a new socket to it, sends each
     * inner array as its own size-prefixed message in order, reads one size-prefixed reply and
     * returns it.
     */
    @Override
    public byte[] sendMisaRiaInputParameterAndGetOutputParameterAsByteArray(String microserviceName,
            byte[][] misariaInputParameterAsByteArray, PortType portType) throws MisaRiaLoadBalancerException,
            MisaRiaNotConnectedWithServerException {
        Socket clientSocket = null;
        try {
            MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails
                    = getCurrentAvailableServerToConnect(microserviceName);
            //send object
            clientSocket = getOpenSocket(misaRiaBalancerToServerConnectionDetails, portType);
            // An empty outer array sends nothing, and the call still waits for a reply.
            for (byte[] b : misariaInputParameterAsByteArray) {
                MisaRiaCommunicationProtocolUtil.sendByteArrayByOutputStreamBasedOnIntMessageSize(clientSocket, b);
            }
            byte[] misaRiaOutputParameterAsByteArray = MisaRiaCommunicationProtocolUtil.getByteArrayFromInputStreamBasedOnIntMessageSize(clientSocket);
            return misaRiaOutputParameterAsByteArray;
        } catch (MisaRiaNotConnectedWithServerException misariaNotConnectedWithServerException) {
            throw misariaNotConnectedWithServerException;
        } catch (Throwable th) {
            throw new MisaRiaLoadBalancerException("an error occurred for microservice:" + microserviceName
                    + " during send/received object to/from server caused by:", th);
        } finally {
            // Runs on success as well, so each socket carries exactly one request and reply; the
            // null case covers failures before the socket was opened.
            MisaRiaNetUtil.closeResourceOnSocketAndSocket(clientSocket, true);
        }
    }

    /**
     * Same protocol and cleanup as the overload above, but the caller names the target server, so
     * the strategy is bypassed.
     */
    public byte[] sendMisaRiaInputParameterAndGetOutputParameterAsByteArray(String microserviceName,
            byte[][] misariaInputParameterAsByteArray,
            MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails, PortType portType)
            throws MisaRiaLoadBalancerException, MisaRiaNotConnectedWithServerException {
        Socket clientSocket = null;
        try {
            // The inner try does the exception mapping, and the outer finally closes the socket
            // whichever way the inner block ends.
            try {
                //send object
                clientSocket = getOpenSocket(misaRiaBalancerToServerConnectionDetails, portType);
                for (byte[] b : misariaInputParameterAsByteArray) {
                    MisaRiaCommunicationProtocolUtil.sendByteArrayByOutputStreamBasedOnIntMessageSize(clientSocket, b);
                }
                byte[] misaRiaOutputParameterAsByteArray = MisaRiaCommunicationProtocolUtil.getByteArrayFromInputStreamBasedOnIntMessageSize(clientSocket);
                // The mode is checked first, so the message string is only built when debug
                // logging is on.
                if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
                    misaRiaLogger.log(12,
                            LogMode.DEBUG, "object was send and received correctly by socket:" + clientSocket);
                }
                return misaRiaOutputParameterAsByteArray;
            } catch (MisaRiaNotConnectedWithServerException misaRiaNotConnectedWithServerException) {
                throw misaRiaNotConnectedWithServerException;
            } catch (Throwable th) {
                throw new MisaRiaLoadBalancerException("an error occurred for microservice" + microserviceName
                        + " during send/received object to/from server caused by:", th);
            }

        } finally {
            MisaRiaNetUtil.closeResourceOnSocketAndSocket(clientSocket, true);
        }
    }

    @Override
    public void start() {
        // A second start without stop is refused; stop clears the flag so the balancer can be
        // started again.
        if (isStarted) {
            throw new IllegalStateException("this balancer was started earlier - stop them first");
        }
        availableMicroservicesRepositoryLoop = Executors.newSingleThreadExecutor();
        // Checked before isStarted is set, so this failed start leaves the flag false and start
        // can be called again after setting the type.
        if (misaRiaBalancerType == null) {
            throw new IllegalStateException("balancer type is null, invoke setMisaRiaBalancerType before");
        }
        this.isStarted = true;
        // The first refresh runs on the calling thread, so the repository and the strategy are
        // filled before start returns. Later refreshes run on the background thread. The inner
        // types first load the main server name and zone servers from the programming container.
        // OUTER_CLIENT uses the properties given through setMisaRiaLoadBalancerPropertiesWrapper.
        switch (misaRiaBalancerType) {
            case INNER_PROCESS_MANAGER:
                refreshMainServerNameAndMainServersInZone();
                refreshBaseOnLocalConfigurationAndRemoteServiceDiscoveryAvailableMicroservices();
                startRefreshingAvailableMicroservicesAsInnerProcessManager();
                break;
            case INNER_MICROSERVICE:
                refreshMainServerNameAndMainServersInZone();
                refreshBaseOnRemoteServiceDiscoveryAvailableMicroservicesWithThisMainServerAsFirst();
                startRefreshingAvailableMicroservicesAsInnerMicroservice();
                break;
            // The first outer-client refresh runs before the properties are checked; that check
            // happens in the next call, and a failure there undoes the start through stop before
            // rethrowing.
            case OUTER_CLIENT:
                refreshBaseOnRemoteServiceDiscoveryAvailableMicroservices();
                try {
                    startRefreshingAvailableMicroservicesAsOuterClient();
                } catch (IllegalStateException e) {
                    stop();
                    throw e;
                }
                break;
        }
    }

    /**
     * Registers the container notifier, then submits the loop. The loop refreshes first and waits
     * afterwards, so right after start a second full refresh runs on the background thread,
     * following the one start already ran.
     */
    private void startRefreshingAvailableMicroservicesAsInnerProcessManager() {
        registerOnProgrammingContainer();
        availableMicroservicesRepositoryLoop.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The wrapper receives the anonymous Callable as this, not the balancer, together
                // with the interval and a logger that forwards wrapper errors.
                misaRiaThreadWrapper = new MisaRiaThreadWrapper(this, howOftenCheckingServerInMillis, new MisaRiaThreadActivityLogger() {
                    @Override
                    public void logError(String message, Throwable th) {
                        misaRiaLogger.log(13,
                                LogMode.ERROR, message, th);
                    }
                });
                MisaRiaThreadActivityManager misaRiaThreadActivityManager = MisaRiaThreadActivityManager.getInstance();
                misaRiaThreadActivityManager.registerThread(misaRiaThreadWrapper);
                misaRiaLogger.log(132,
                        LogMode.INFO, "microservice discovery control thread started correctly");
                // Exits after the current pass once stop clears the flag; shutdownNow in stop also
                // interrupts the thread.
                while (isStarted) {
                    refreshBaseOnLocalConfigurationAndRemoteServiceDiscoveryAvailableMicroservices();
                    misaRiaThreadWrapper.waitThread();
                }
                return null;
            }
        });
    }

    /**
     * Requires properties with a non-empty zone array; the constructor's empty-array placeholder
     * fails this, so an outer client must call setMisaRiaLoadBalancerPropertiesWrapper with at
     * least one zone server before start.
     */
    private void startRefreshingAvailableMicroservicesAsOuterClient() {
        if (this.misaRiaLoadBalancerPropertiesWrapper.getMisaRiaLoadBalancerProperties() == null) {
            throw new IllegalStateException("MisaRiaLoadBalancerPropertiesWrapper.getMisaRiaLoadBalancerProperties() is null "
                    + "invoke setMisaRiaMainServerInZoneConfigurations before");
        } else if ((this.misaRiaLoadBalancerPropertiesWrapper.getMisaRiaLoadBalancerProperties().getMisaRiaMainServerInZoneConfigurations() == null)
                || (this.misaRiaLoadBalancerPropertiesWrapper.getMisaRiaLoadBalancerProperties().getMisaRiaMainServerInZoneConfigurations().length <= 0)) {
            throw new IllegalStateException("misaRiaMainServerInZoneConfigurations is null "
                    + "invoke setMisaRiaMainServerInZoneConfigurations before");
        } else {
            // Same loop shape as the process manager loop, but it runs the remote-only refresh and
            // registers no container notifier, because outer clients do not read from the
            // container.
            availableMicroservicesRepositoryLoop.submit(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    misaRiaThreadWrapper = new MisaRiaThreadWrapper(this, howOftenCheckingServerInMillis, new MisaRiaThreadActivityLogger() {
                        @Override
                        public void logError(String message, Throwable th) {
                            misaRiaLogger.log(14,
                                    LogMode.ERROR, message, th);
                        }
                    });
                    MisaRiaThreadActivityManager misaRiaThreadActivityManager = MisaRiaThreadActivityManager.getInstance();
                    misaRiaThreadActivityManager.registerThread(misaRiaThreadWrapper);
                    misaRiaLogger.log(142,
                            LogMode.INFO, "microservice discovery control thread started correctly");
                    while (isStarted) {
                        refreshBaseOnRemoteServiceDiscoveryAvailableMicroservices();
                        misaRiaThreadWrapper.waitThread();
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Same loop as the process manager loop, but it runs the refresh that passes this server's
     * name, after registering the container notifier.
     */
    private void startRefreshingAvailableMicroservicesAsInnerMicroservice() {
        registerOnProgrammingContainer();
        availableMicroservicesRepositoryLoop.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                misaRiaThreadWrapper = new MisaRiaThreadWrapper(this, howOftenCheckingServerInMillis, new MisaRiaThreadActivityLogger() {
                    @Override
                    public void logError(String message, Throwable th) {
                        misaRiaLogger.log(15,
                                LogMode.ERROR, message, th);
                    }
                });
                MisaRiaThreadActivityManager misaRiaThreadActivityManager = MisaRiaThreadActivityManager.getInstance();
                misaRiaThreadActivityManager.registerThread(misaRiaThreadWrapper);
                misaRiaLogger.log(152,
                        LogMode.INFO, "microservice discovery control thread started correctly");
                while (isStarted) {
                    refreshBaseOnRemoteServiceDiscoveryAvailableMicroservicesWithThisMainServerAsFirst();
                    misaRiaThreadWrapper.waitThread();
                }
                return null;
            }
        });
    }

    @Override
    public void stop() {
        // Cleared first so the loop and the notifier stop starting new refreshes before the
        // executor shuts down.
        this.isStarted = false;
        if (availableMicroservicesRepositoryLoop != null) {
            // Interrupts the loop thread; the executor is dropped so the next start creates a
            // fresh one.
            availableMicroservicesRepositoryLoop.shutdownNow();
            availableMicroservicesRepositoryLoop = null;
        }
        MisaRiaThreadActivityManager misaRiaThreadActivityManager = MisaRiaThreadActivityManager.getInstance();
        // Unregisters the wrapper built by the last loop; the container notifier stays registered
        // but ignores changes while the flag is false.
        misaRiaThreadActivityManager.unregisterThread(misaRiaThreadWrapper);
    }

    /**
     * used to connect to a remote server and retrieve a socket (for queue or jlrmc
     * - according to port type) with the remote server - when retrieving socket
     * settings in MisaRiaBalancerToServerConnectionDetails are inserted on it
     *
     * @param misaRiaBalancerToServerConnectionDetails a configuration used to
     * retrieve address (localhost, domain, ip address, etc.)
     * @param portType a port type for of the connection (jlrmc or queue)
     * @return opened socket with remote server
     * @throws MisaRiaLoadBalancerException occurred when the given connection
     * details object is null
     * @throws MisaRiaNotConnectedWithServerException occurred when not possible to
     * connect with the server - in this case not sending and receiving is allowed
     */
    protected Socket getOpenSocket(MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails, PortType portType) throws MisaRiaLoadBalancerException,
            MisaRiaNotConnectedWithServerException {
        // Each option is applied only when it is true or positive, so zero or false keeps the
        // socket default; for example, a read timeout of 0 leaves reads with no timeout, and a
        // linger of 5 enables SO_LINGER for 5 seconds.
        if (misaRiaBalancerToServerConnectionDetails == null) {
            throw new MisaRiaLoadBalancerException("MisaRiaBalancerToServerConnectionDetails object is null");
        }
        Socket socket = null;
        boolean isError = false;
        // Stays 0 for any port type other than the two handled below.
        int port = 0;
        try {
            socket = new Socket();
            //inserting configuration
            if (misaRiaBalancerToServerConnectionDetails.isKeepAlive()) {
                socket.setKeepAlive(misaRiaBalancerToServerConnectionDetails.isKeepAlive());
            }
            if (misaRiaBalancerToServerConnectionDetails.isOOBInline()) {
                socket.setOOBInline(misaRiaBalancerToServerConnectionDetails.isOOBInline());
            }
            if (misaRiaBalancerToServerConnectionDetails.isReuseAddress()) {
                socket.setReuseAddress(misaRiaBalancerToServerConnectionDetails.isReuseAddress());
            }
            if (misaRiaBalancerToServerConnectionDetails.isTcpNoDelay()) {
                socket.setTcpNoDelay(misaRiaBalancerToServerConnectionDetails.isTcpNoDelay());
            }
            if (misaRiaBalancerToServerConnectionDetails.getSendBufferSize() > 0) {
                socket.setSendBufferSize(misaRiaBalancerToServerConnectionDetails.getSendBufferSize());
            }
            if (misaRiaBalancerToServerConnectionDetails.getReceiveBufferSize() > 0) {
                socket.setReceiveBufferSize(misaRiaBalancerToServerConnectionDetails.getReceiveBufferSize());
            }
            if (misaRiaBalancerToServerConnectionDetails.getSoLinger() > 0) {
                socket.setSoLinger(true, misaRiaBalancerToServerConnectionDetails.getSoLinger());
            }
            if (misaRiaBalancerToServerConnectionDetails.getReadTimeoutInMilliseconds() > 0) {
                socket.setSoTimeout(misaRiaBalancerToServerConnectionDetails.getReadTimeoutInMilliseconds());
            }
            if (misaRiaBalancerToServerConnectionDetails.getTrafficClass() > 0) {
                socket.setTrafficClass(misaRiaBalancerToServerConnectionDetails.getTrafficClass());
            }
            // JLRMC and QUEUE read different ports from the same details, so one configuration
            // serves both channels.
            switch (portType) {
                case JLRMC:
                    port = misaRiaBalancerToServerConnectionDetails.getJlrmcPort();
                    break;
                case QUEUE:
                    port = misaRiaBalancerToServerConnectionDetails.getQueuePort();
                    break;
            }
            // The connect timeout comes from the details; in java.net.Socket a timeout of 0 means
            // wait without limit.
            socket.connect(new InetSocketAddress(misaRiaBalancerToServerConnectionDetails.getAddress(), port),
                    misaRiaBalancerToServerConnectionDetails.getConnectionTimeoutInMilliseconds());
            // On success the socket is returned open, and the caller owns it and must close it.
            return socket;
        } catch (BindException _e) {
            isError = true;
            throw new MisaRiaNotConnectedWithServerException(
                    "can not connect by client socket:" + socket
                    + " defined by:" + misaRiaBalancerToServerConnectionDetails
                    + " because all socket to connect to address:"
                    + misaRiaBalancerToServerConnectionDetails.getAddress()
                    + " and port:" + port + " are busy in this operating system - check OS settings,"
                    + " error caused by:",
                    _e, misaRiaBalancerToServerConnectionDetails);
        } catch (Throwable e) {
            isError = true;
            throw new MisaRiaNotConnectedWithServerException("can not connect by client socket:" + socket
                    + " defined by:" + misaRiaBalancerToServerConnectionDetails
                    + " caused by:",
                    e, misaRiaBalancerToServerConnectionDetails);
        } finally {
            // The socket is closed only on failure, because on success the caller receives it
            // open.
            if (isError) {
                MisaRiaNetUtil.closeResourceOnSocketAndSocket(socket, false);
            }
        }
    }

    /**
     * Reads the field once and copies that list; because refresh swaps in whole lists instead of
     * editing them, the copy is consistent without the lock.
     */
    public List<String> getAvailableLocalMicroservicesNames() {
        LinkedList<String> localAvailableLocalMicroservices = new LinkedList<>();
        List<String> _l = this.availableLocalMicroservicesNames;
        localAvailableLocalMicroservices.addAll(_l);
        return localAvailableLocalMicroservices;
    }

    /**
     * Copies the status list from the last local refresh the same way, reading the field once.
     */
    public List<MisaRiaCommonMicroserviceAvailableStatusDetails> getLocalMicroservicesStatusDetailsList() {
        LinkedList<MisaRiaCommonMicroserviceAvailableStatusDetails> misaRiaCommonMicroserviceAvailableStatusDetailses
                = new LinkedList<>();
        List<MisaRiaCommonMicroserviceAvailableStatusDetails> _l
                = this.misaRiaCommonMicroserviceAvailableStatusDetailsList;
        misaRiaCommonMicroserviceAvailableStatusDetailses.addAll(_l);
        return misaRiaCommonMicroserviceAvailableStatusDetailses;
    }

    /**
     * Shallow copy: the returned map is new but shares the list objects held in the repository.
     */
    public Map<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>> getMicroservicesRepositoryMap() {
        Map microservicesRepositoryMap = new HashMap();
        microservicesRepositoryMap.putAll(misaRiaAvailableMicroservicesRepositoryMapToList);
        return microservicesRepositoryMap;
    }

    /**
     * Reads local configuration under the lock so it does not interleave with an add or remove; an
     * unknown name returns null.
     */
    public MisaRiaBalancerToServerConnectionDetails getMisaRiaBalancerToMicroserviceConnectionDetails(String microserviceName) {
        try {
            this.changeConfigurationAndAvailableMicroservicesRepositoryLock.lock();
            MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails
                    = misaRiaBalancerToLocalMicroservicesConnectionConfigurationDetailsMap.get(microserviceName);
            return misaRiaBalancerToServerConnectionDetails;
        } finally {
            this.changeConfigurationAndAvailableMicroservicesRepositoryLock.unlock();
        }
    }

    /**
     * Not under the lock; the next refresh reads the new wrapper. For inner types, start and the
     * change notifier overwrite the properties inside whatever wrapper is set here.
     */
    public void setMisaRiaLoadBalancerPropertiesWrapper(
            MisaRiaLoadBalancerPropertiesWrapper misaRiaLoadBalancerPropertiesWrapper) {
        this.misaRiaLoadBalancerPropertiesWrapper = misaRiaLoadBalancerPropertiesWrapper;
    }

    /**
     * Builds a fresh properties object from the container each time and swaps it into the wrapper
     * instead of editing the current one, then logs the result.
     */
    private void refreshMainServerNameAndMainServersInZone() {
        MisaRiaCommonProgrammingContainer misaRiaCommonProgrammingContainer
                = MisaRiaCommonProgrammingContainer.getInstance();
        MisaRiaLoadBalancerProperties misaRiaLoadBalancerProperties
                = new MisaRiaLoadBalancerProperties();
        misaRiaLoadBalancerProperties.setMisaRiaMainServerInZoneConfigurations(
                misaRiaCommonProgrammingContainer.getMisaRiaMainServersInZone());
        misaRiaLoadBalancerProperties.setMainServerName(misaRiaCommonProgrammingContainer.getMainServerName());
        this.misaRiaLoadBalancerPropertiesWrapper.setMisaRiaLoadBalancerProperties(misaRiaLoadBalancerProperties);
        misaRiaLogger.log(20,
                LogMode.INFO,
                "change load balancer inner structures, current information:" + misaRiaLoadBalancerPropertiesWrapper);
    }

    /**
     * Registers at most once per balancer, so restarts do not stack notifiers.
     */
    private void registerOnProgrammingContainer() {
        if (programmingContainerChangeNotifier != null) {
            return;
        }
        MisaRiaCommonProgrammingContainer misaRiaCommonProgrammingContainer
                = MisaRiaCommonProgrammingContainer.getInstance();
        programmingContainerChangeNotifier = new MisaRiaCommonProgrammingContainerChangeNotifier() {
            @Override
            public void notifyChange() {
                // A change reported after stop is ignored; while started, the notifier reloads the
                // properties and then runs the refresh for this type on the container's notifying
                // thread, which waits for the lock like any other refresh.
                if (!isStarted) {
                    return;
                }
                refreshMainServerNameAndMainServersInZone();
                // Only the two inner types register a notifier, so outer clients need no case
                // here.
                switch (misaRiaBalancerType) {
                    case INNER_PROCESS_MANAGER:
                        refreshBaseOnLocalConfigurationAndRemoteServiceDiscoveryAvailableMicroservices();
                        break;
                    case INNER_MICROSERVICE:
                        refreshBaseOnRemoteServiceDiscoveryAvailableMicroservicesWithThisMainServerAsFirst();
                        break;
                }
            }
        };
        misaRiaCommonProgrammingContainer.registerNotifier(programmingContainerChangeNotifier);
    }

    /**
     * Prefixes every error with the balancer type so logs from balancers of different types can be
     * told apart.
     */
    private void printException(int messageId, String message, Throwable th) {
        this.misaRiaLogger.log(messageId, LogMode.ERROR,
                "load balancer type:" + misaRiaBalancerType + ", error message:" + message, th);
    }

    /**
     * use to get an object denoting connection properties to server based on
     * concreted strategy
     *
     * @param microserviceName a name of the microservice to connect to
     * @return object denoting connection properties to server
     * @throws
     * com.misaria.impl.balancer.exception.MisaRiaNoAvailableServerToConnectException
     * error occurs when then balancer can not retrieve connection details (no
     * resource to dispatch incoming call)
     */
    protected abstract MisaRiaBalancerToServerConnectionDetails getCurrentAvailableServerToConnect(String microserviceName) throws MisaRiaNoAvailableServerToConnectException;

    /**
     * refresh inner state of balancing strategy - after each change in microservice
     * repository this is invoked
     */
    protected abstract void refreshInternal();

}
