/*
 * Builds the load balancer's view of which microservices can be reached and which are healthy.
 * getMicroserviceDiscoveryFromMainServersInZone asks each main server in a zone, on its
 * information port, for the names of its running microservices. It groups one connection-details
 * entry per server under each name. The "this main server first" variant only reorders its input,
 * so the named server's entries come first in each list. getLocalAvailableMicroservices sends a
 * process-information request to each microservice's transmission port and marks it available when
 * the round trip stays within its expected response time. The two forwarders are built once and
 * reused; a forwarder failure for one target is logged and skipped, so a call can return partial
 * results.
 */
package com.misaria.impl.balancer.helper;

import com.misaria.common.communication.command.interpreter.information.main.to.in.MisaRiaMainInformationGetAvailableMicroservicesIn;
import com.misaria.common.communication.command.interpreter.information.main.to.out.MisaRiaMainInformationGetAvailableMicroservicesOut;
import com.misaria.common.communication.command.interpreter.transmission.microservice.to.in.MisaRiaGetProcessInformationIn;
import com.misaria.common.communication.command.interpreter.transmission.microservice.to.out.MisaRiaGetProcessInformationOut;
import com.misaria.common.communication.common.state.microservice.available.MisaRiaCommonMicroserviceAvailableStatusDetails;
import com.misaria.common.communication.common.various.MisaRiaMainServerInZoneConfiguration;
import com.misaria.control.information.command.interpreter.information.main.MisaRiaMainServerInformationCommandInterpreterOperationType;
import com.misaria.control.information.command.interpreter.transmission.microservice.MisaRiaMicroserviceTransmissionCommandInterpreterOperationType;
import com.misaria.entrypoint.command.forwarder.exception.MisaRiaEntryPointCommandForwarderException;
import com.misaria.entrypoint.command.forwarder.information.main.MisaRiaMainServerInformationEntryPointCommandForwarder;
import com.misaria.entrypoint.command.forwarder.transmission.microservice.MisaRiaMicroserviceTransmissionEntryPointCommandForwarder;
import com.misaria.impl.serialize.MisaRiaDefaultSerializerImpl;
import com.misaria.impl.util.communication.function.PrintStreamFunction;
import com.misaria.interfaces.balancer.configuration.MisaRiaBalancerToServerConnectionDetails;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.logger.enums.LogMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MisaRiaLoadBalancerHelper {

    /**
     * Used for every discovery request, across all servers and all calls on this helper.
     */
    private MisaRiaMainServerInformationEntryPointCommandForwarder misaRiaMainServerInformationEntryPointCommandForwarder;
    /**
     * Used for every health-check request; its serializer is set in the constructor, before any
     * forwarding can happen.
     */
    private MisaRiaMicroserviceTransmissionEntryPointCommandForwarder misaRiaMicroserviceTransmissionEntryPointCommandForwarder;
    private MisaRiaLogger misaRiaLogger;

    public MisaRiaLoadBalancerHelper(MisaRiaLogger misaRiaLogger) {
        this.misaRiaLogger = misaRiaLogger;
        // Both forwarders are created here, so an instance is ready as soon as the constructor
        // returns and needs no separate setup call.
        misaRiaMainServerInformationEntryPointCommandForwarder = new MisaRiaMainServerInformationEntryPointCommandForwarder();
        misaRiaMicroserviceTransmissionEntryPointCommandForwarder = new MisaRiaMicroserviceTransmissionEntryPointCommandForwarder();
        misaRiaMicroserviceTransmissionEntryPointCommandForwarder.setMisaRiaSerializer(MisaRiaDefaultSerializerImpl.getInstance());
    }


    /**
     * Returns a new map on each call. Servers are queried one after another in array order, and
     * each entry is appended to the end of its list, so every list follows the configuration
     * order. Example: if servers A then B both report "orders", the map holds "orders" -> [A, B];
     * a name reported only by B maps to [B].
     */
    public Map<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>> getMicroserviceDiscoveryFromMainServersInZone(MisaRiaMainServerInZoneConfiguration[] misaRiaMainServerInZoneConfigurations, MisaRiaBalancerToServerConnectionDetails defaultBalancerToMainServerConnectionDetails) {
        Map<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>> localServiceDiscoveryMap = new HashMap<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>>();
        // The defaults are read only after this check, so a null array returns an empty map even
        // when the defaults argument is null.
        if (misaRiaMainServerInZoneConfigurations == null) {
            return localServiceDiscoveryMap;
        }
        // The same two timeouts bound each discovery request and are also copied into every entry
        // produced below.
        int connectionTimeout = defaultBalancerToMainServerConnectionDetails.getConnectionTimeoutInMilliseconds();
        int readTimeout = defaultBalancerToMainServerConnectionDetails.getReadTimeoutInMilliseconds();

        for (MisaRiaMainServerInZoneConfiguration misaRiaMainServerInZoneConfiguration : misaRiaMainServerInZoneConfigurations) {
            final String ip = misaRiaMainServerInZoneConfiguration.getIp();
            // Only the information port is used to contact the server; the jlrmc, queue and
            // transmission ports are just copied into the results.
            int jlrmcPort = misaRiaMainServerInZoneConfiguration.getJlrmcPort();
            int queuePort = misaRiaMainServerInZoneConfiguration.getQueuePort();
            int transmissionPort = misaRiaMainServerInZoneConfiguration.getTransmissionPort();
            final int informationPort = misaRiaMainServerInZoneConfiguration.getInformationPort();

            MisaRiaMainInformationGetAvailableMicroservicesIn misaRiaGetAvailableMicroservicesIn = new MisaRiaMainInformationGetAvailableMicroservicesIn();
            misaRiaGetAvailableMicroservicesIn.setDoOperation(Boolean.TRUE);

            try {
                // Blocks for up to the connection and read timeouts. Only
                // MisaRiaEntryPointCommandForwarderException is caught below, so any other
                // exception from this call or from the cast ends the whole method.
                MisaRiaMainInformationGetAvailableMicroservicesOut misaRiaAvailableMicroservicesOut = (MisaRiaMainInformationGetAvailableMicroservicesOut) misaRiaMainServerInformationEntryPointCommandForwarder.forwardCommand(MisaRiaMainServerInformationCommandInterpreterOperationType.GET_AVAILABLE_MICROSERVICES, misaRiaGetAvailableMicroservicesIn, ip,
                        informationPort, connectionTimeout, readTimeout, new PrintStreamFunction() {

                            @Override
                            public void println(String line) {
                                // The mode is checked again for every output line, so the message
                                // string is built only in DEBUG mode.
                                if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG))
                                    misaRiaLogger.log(2, LogMode.DEBUG, "output line during executing " + MisaRiaMainServerInformationCommandInterpreterOperationType.GET_AVAILABLE_MICROSERVICES + " command from ip:" + ip + " and information port:" + informationPort + ":" + line);
                            }
                        });

                List<String> availableMicroservicesList = misaRiaAvailableMicroservicesOut.getAvailableMicroservicesList();
                // A null or empty list means this server adds nothing, and the loop moves on to
                // the next server.
                if (availableMicroservicesList != null) {
                    for (String microserviceName : availableMicroservicesList) {
                        // Each list is created on first use. If one server reports the same name
                        // twice, that name gets two entries for the same server.
                        LinkedList<MisaRiaBalancerToServerConnectionDetails> misaRiaBalancerToServerConnectionDetailses = localServiceDiscoveryMap.get(microserviceName);
                        if (misaRiaBalancerToServerConnectionDetailses == null) {
                            misaRiaBalancerToServerConnectionDetailses = new LinkedList<MisaRiaBalancerToServerConnectionDetails>();
                            localServiceDiscoveryMap.put(microserviceName, misaRiaBalancerToServerConnectionDetailses);
                        }

                        // Each name gets its own new object, so lists never share an instance.
                        // Address and ports come from the zone configuration, and the timeouts and
                        // socket options come from the defaults.
                        MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails = new MisaRiaBalancerToServerConnectionDetails();
                        misaRiaBalancerToServerConnectionDetails.setAddress(ip);
                        misaRiaBalancerToServerConnectionDetails.setJlrmcPort(jlrmcPort);
                        misaRiaBalancerToServerConnectionDetails.setQueuePort(queuePort);
                        misaRiaBalancerToServerConnectionDetails.setTransmissionPort(transmissionPort);
                        misaRiaBalancerToServerConnectionDetails.setInformationPort(informationPort);
                        misaRiaBalancerToServerConnectionDetails.setReadTimeoutInMilliseconds(readTimeout);
                        misaRiaBalancerToServerConnectionDetails.setConnectionTimeoutInMilliseconds(connectionTimeout);
                        misaRiaBalancerToServerConnectionDetails.setKeepAlive(defaultBalancerToMainServerConnectionDetails.isKeepAlive());
                        misaRiaBalancerToServerConnectionDetails.setExpectedCheckResponseTimeInMillis(defaultBalancerToMainServerConnectionDetails.getExpectedCheckResponseTimeInMillis());
                        misaRiaBalancerToServerConnectionDetails.setOOBInline(defaultBalancerToMainServerConnectionDetails.isOOBInline());
                        misaRiaBalancerToServerConnectionDetails.setReceiveBufferSize(defaultBalancerToMainServerConnectionDetails.getReceiveBufferSize());
                        misaRiaBalancerToServerConnectionDetails.setReuseAddress(defaultBalancerToMainServerConnectionDetails.isReuseAddress());
                        misaRiaBalancerToServerConnectionDetails.setSendBufferSize(defaultBalancerToMainServerConnectionDetails.getSendBufferSize());
                        misaRiaBalancerToServerConnectionDetails.setSoLinger(defaultBalancerToMainServerConnectionDetails.getSoLinger());
                        misaRiaBalancerToServerConnectionDetails.setTcpNoDelay(defaultBalancerToMainServerConnectionDetails.isTcpNoDelay());
                        misaRiaBalancerToServerConnectionDetails.setTrafficClass(defaultBalancerToMainServerConnectionDetails.getTrafficClass());
                        misaRiaBalancerToServerConnectionDetailses.addLast(misaRiaBalancerToServerConnectionDetails);
                    }
                }
            } catch (MisaRiaEntryPointCommandForwarderException e) {
                // The failing server is logged and skipped; microservices reported only by it are
                // missing from the result.
                misaRiaLogger.log(22, LogMode.ERROR, "an error occurred during getting running microservices information from:" + misaRiaMainServerInZoneConfiguration + " caused by:", e);
            }
        }
        return localServiceDiscoveryMap;
    }


    /**
     * Sends one health check per map entry, one after another. Iteration over the
     * ConcurrentHashMap is weakly consistent, so entries added or removed during the loop may or
     * may not be checked. The returned list holds one status for each entry whose request did not
     * throw.
     */
    public List<MisaRiaCommonMicroserviceAvailableStatusDetails> getLocalAvailableMicroservices(ConcurrentHashMap<String, MisaRiaBalancerToServerConnectionDetails> misaRiaBalancerToMicroserviceConnectionDetailsMap) {
        List<MisaRiaCommonMicroserviceAvailableStatusDetails> localAvailableMicroservices = new ArrayList<MisaRiaCommonMicroserviceAvailableStatusDetails>();
        for (Map.Entry<String, MisaRiaBalancerToServerConnectionDetails> entry : misaRiaBalancerToMicroserviceConnectionDetailsMap.entrySet()) {
            final String microserviceName = entry.getKey();

            MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails = entry.getValue();

            int connectionTimeout = misaRiaBalancerToServerConnectionDetails.getConnectionTimeoutInMilliseconds();
            int readTimeout = misaRiaBalancerToServerConnectionDetails.getReadTimeoutInMilliseconds();
            final int transmissionPort = misaRiaBalancerToServerConnectionDetails.getTransmissionPort();
            final String ip = misaRiaBalancerToServerConnectionDetails.getAddress();
            // This per-microservice limit decides whether the availability flag is set below.
            long expectedResponseTime = misaRiaBalancerToServerConnectionDetails.getExpectedCheckResponseTimeInMillis();

            MisaRiaGetProcessInformationIn misaRiaGetProcessInformationIn = new MisaRiaGetProcessInformationIn();
            misaRiaGetProcessInformationIn.setDoOperation(Boolean.TRUE);
            try {
                // The timestamp is taken before forwarding, so the measured time covers
                // connecting, sending, waiting and the debug callbacks.
                long start = System.currentTimeMillis();
                MisaRiaGetProcessInformationOut misaRiaGetProcessInformationOut = (MisaRiaGetProcessInformationOut) misaRiaMicroserviceTransmissionEntryPointCommandForwarder.forwardCommand(MisaRiaMicroserviceTransmissionCommandInterpreterOperationType.GET_PROCESS_INFORMATION, misaRiaGetProcessInformationIn, ip, transmissionPort, connectionTimeout, readTimeout, new PrintStreamFunction() {

                    @Override
                    public void println(String line) {
                        if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG))
                            misaRiaLogger.log(3, LogMode.DEBUG, "output line during executing " + MisaRiaMicroserviceTransmissionCommandInterpreterOperationType.GET_PROCESS_INFORMATION + " command from ip:" + ip +  ", transmission port:" + transmissionPort + ", microservice name:" + microserviceName + line);
                    }
                });
                // The status object is the one returned by the microservice; the timing check
                // below may change its availability flag before it is added to the result.
                MisaRiaCommonMicroserviceAvailableStatusDetails misaRiaCommonMicroserviceAvailableStatusDetails = misaRiaGetProcessInformationOut.getMisaRiaCommonMicroserviceAvailableStatus();

                if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG))
                    misaRiaLogger.log(32, LogMode.DEBUG, "microservice:" + microserviceName + " answer:" + misaRiaCommonMicroserviceAvailableStatusDetails + " after health checking request");
                // Example: with an expected time of 200 ms, a start of 1000 and a finish of 1150,
                // diff is 150 and the flag is set. A finish of 1250 gives 250, and only a warning
                // is logged.
                long diff = System.currentTimeMillis() - start;
                // The comparison is inclusive, so a response that takes exactly the expected time
                // counts as on time.
                if(diff <=  expectedResponseTime) {
                    if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG))
                        misaRiaLogger.log(33, LogMode.DEBUG, "microservice:" + microserviceName + " response in:" + diff + " milliseconds after health checking request");
                    misaRiaCommonMicroserviceAvailableStatusDetails.setAvailable(true);
                }else{
                    misaRiaLogger.log(34, LogMode.WARN, "microservice:" + microserviceName + " response in:" + diff + " milliseconds, it greater than expected response time:" + expectedResponseTime + " so will be not returned to microservice repository in this check, the reason may be that microservice has too low memory or the processor is overloaded");
                }
                // Reached on both timing paths, after the flag decision.
                localAvailableMicroservices.add(misaRiaCommonMicroserviceAvailableStatusDetails);
            } catch (MisaRiaEntryPointCommandForwarderException e) {
                misaRiaLogger.log(35, LogMode.ERROR, "an error occurred during getting health checking information from microservice:" + microserviceName + " based on connection details:" + misaRiaBalancerToServerConnectionDetails + " caused by:", e);
            }
        }
        return localAvailableMicroservices;
    }

    /**
     * Reorders the zone configuration so that entries whose name equals mainServerName come first,
     * then delegates. Because lists are filled in array order, the named server's entry then heads
     * every list it appears in. Example: [B, A, C] with "A" becomes [A, B, C]. If several entries
     * match, each later match is placed before the earlier ones.
     */
    public Map<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>> getMicroserviceDiscoveryFromMainServersInZoneWithThisMainServerAsFirst(MisaRiaMainServerInZoneConfiguration[] misaRiaMainServerInZoneConfigurations, final String mainServerName, MisaRiaBalancerToServerConnectionDetails defaultBalancerToMainServerConnectionDetails) {
        if (misaRiaMainServerInZoneConfigurations != null) {
            LinkedList<MisaRiaMainServerInZoneConfiguration> misaRiaMainServerInZoneConfigurationLinkedList = new LinkedList<MisaRiaMainServerInZoneConfiguration>();
            for (MisaRiaMainServerInZoneConfiguration misaRiaMainServerInZoneConfiguration : misaRiaMainServerInZoneConfigurations) {
                // The name is compared with equals on each configuration's name, not on
                // mainServerName, so a null mainServerName simply matches nothing.
                if (misaRiaMainServerInZoneConfiguration.getName().equals(mainServerName)) {
                    misaRiaMainServerInZoneConfigurationLinkedList.addFirst(misaRiaMainServerInZoneConfiguration);
                } else {
                    // Entries that do not match keep their original relative order.
                    misaRiaMainServerInZoneConfigurationLinkedList.addLast(misaRiaMainServerInZoneConfiguration);
                }
            }
            // Passing a zero-length array lets toArray allocate a new array of the right size.
            MisaRiaMainServerInZoneConfiguration[] _misaRiaMainServerInZoneConfigurations = misaRiaMainServerInZoneConfigurationLinkedList.toArray(new MisaRiaMainServerInZoneConfiguration[0]);
            return getMicroserviceDiscoveryFromMainServersInZone(_misaRiaMainServerInZoneConfigurations, defaultBalancerToMainServerConnectionDetails);
        }
        // Gives the same empty result the delegate returns for a null array, without calling it.
        return new HashMap<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>>();
    }



}
