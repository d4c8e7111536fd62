/*
 * Declares the commands a client can run against one node. They run from node-wide queries and
 * switches, through single-microservice reads and settings and batch lifecycle calls, to upload
 * and technical microservices. Every method takes its target as a MainServerRunnable, which
 * carries the address, transmission port and both timeouts, so the node is chosen per call rather
 * than fixed in the runner. The two checked exceptions are unrelated types, so each caller has to
 * catch or declare both.
 */
package com.misaria.tools.server.command.executor.runner.interfaces;

import com.misaria.common.balancer.configuration.MisaRiaCommonBalancerConnectionToServerConfiguration;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionRemoveMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionRestartMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionStartNewMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionStopForceMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionStopMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.common.communication.common.various.MisaRiaMainServerInZoneConfiguration;
import com.misaria.common.configuration.technical.MisaRiaTechnicalConfiguration;
import com.misaria.common.eventlog.entry.MisaRiaCommonEventLogEntry;
import com.misaria.common.various.MisaRiaMainServerAsPeerStateDetails;
import com.misaria.common.various.MisaRiaMainServerProductInformation;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.pojo.MainServerLocalRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.MainServerMemoryDetails;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceLocalRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceOSRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.TechnicalMicroserviceOSRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.Attributes;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Operations run against the given main server (node). A node that cannot be reached gives the checked
 * ServerCommandRunnerNotConnectedException; every other failure the checked ServerCommandRunnerException.
 */
public interface ServerCommandRunner {

    /**
     * Returns nothing, so the only outcome is whether it throws: a normal return means the node
     * answered, and the not-connected exception means it could not be reached.
     */
    void echoServer(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Name and zone come back as plain strings; a SimpleMainServerRunnableImpl node is known only
     * by address:port, so these calls are how a caller learns the node's own name.
     */
    String getMainServerName(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    String getMainServerZone(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Configuration travels as Map<String, Object>; the matching setters take the same type that
     * the getters return.
     */
    Map<String, Object> getMainServerConfiguration(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    void setMainServerConfiguration(MainServerRunnable node, Map<String, Object> configuration) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * The four node-level attribute calls share the Attributes return type and take no selector,
     * so the caller picks the view by choosing the method.
     */
    Attributes getMainServerAttributes(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    Attributes getMainServerRuntimeAttributes(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    Attributes getMainServerConfigurationAttributes(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    Attributes getMainServerAllAttributes(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * The returned MainServerLocalRuntimeDetails keeps the node's reply and derives used memory
     * and loads from it on each getter call, giving null for any figure that is missing.
     */
    MainServerLocalRuntimeDetails getMainServerInformation(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Boxed Double, so the type allows an absent load; unboxing a null into a double would throw
     * NullPointerException.
     */
    Double getSystemCPULoad(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * MainServerMemoryDetails gives free memory and a load computed as total minus free over total
     * times 100, or null when either figure is missing.
     */
    MainServerMemoryDetails getSystemMemory(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    MisaRiaMainServerProductInformation getMainServerProductInformation(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Keyed by each peer's MisaRiaMainServerInZoneConfiguration, with that peer's state details as
     * the value.
     */
    Map<MisaRiaMainServerInZoneConfiguration, MisaRiaMainServerAsPeerStateDetails> getMainServerPeersStatusDetailsWithoutSelf(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * One level flatter than getMicroserviceServiceRepository: each String key maps straight to a
     * LinkedList of connection configurations.
     */
    Map<String, LinkedList<MisaRiaCommonBalancerConnectionToServerConfiguration>> getMainServerServiceRepository(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Keyed by event id.
     */
    Map<String, MisaRiaCommonEventLogEntry> getMainServerEventsLog(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Primitive boolean, unlike the Boolean of isMicroserviceDeactivated, so the answer is never
     * null; the plain and force states are asked for by separate calls.
     */
    boolean isMainServerDeactivated(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    boolean isMainServerForceDeactivated(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Activation and deactivation each come as a plain and a force call, and all four return
     * nothing, so failure shows only as an exception.
     */
    void activateMainServer(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    void activateForceMainServer(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    void deactivateMainServer(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    void deactivateForceMainServer(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Two shutdown variants for the main server, paralleling stopMicroservices and
     * stopForceMicroservices for microservices.
     */
    void shutdownMainServer(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    void shutdownForceMainServer(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Returns nothing; as with the other void switches, a normal return is the only sign that it
     * worked.
     */
    void releaseMainServerLocks(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Microservice-level calls from here on take the node plus one microservice name, while the
     * batch lifecycle calls further down take a list of names instead.
     */
    List<String> getMicroservicesNames(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Each of the three runtime-detail calls has its own return type, so a caller that wants all
     * three views makes three calls.
     */
    MicroserviceRuntimeDetails getMicroserviceRuntimeDetails(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    MicroserviceLocalRuntimeDetails getMicroserviceLocalRuntimeDetails(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    MicroserviceOSRuntimeDetails getMicroserviceOSRuntimeDetails(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    List<String> getMicroserviceServices(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Boxed Boolean, unlike the primitive boolean of isMainServerDeactivated, so the type admits
     * null, and unboxing a null would throw NullPointerException.
     */
    Boolean isMicroserviceDeactivated(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Also a boxed Boolean, so it needs the same null check before unboxing.
     */
    Boolean isMicroserviceAvailable(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Only the plain switch exists per microservice; there is no force variant here as there is
     * for the node.
     */
    void activateMicroservice(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    void deactivateMicroservice(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * There are five microservice attribute views against four for the node, because the Java
     * properties view has no node-level counterpart.
     */
    Attributes getMicroserviceAttributes(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    Attributes getMicroserviceRuntimeAttributes(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    Attributes getMicroserviceConfigurationAttributes(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    Attributes getMicroserviceJavaPropertiesAttributes(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    Attributes getMicroserviceAllAttributes(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Takes the same Map<String, Object> shape as setMainServerConfiguration, although the
     * microservice configuration reads here return Attributes rather than a map.
     */
    void setMicroserviceConfiguration(MainServerRunnable node, String microserviceName, Map<String, Object> configuration) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Load balancer name, then target microservice name, then its connections.
     */
    Map<String, Map<String, LinkedList<MisaRiaCommonBalancerConnectionToServerConfiguration>>> getMicroserviceServiceRepository(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * The start, restart, stop, force stop and remove calls each take a list of microservice
     * names. Each returns one server transmission output object for the whole call.
     */
    MisaRiaMainTransmissionStartNewMicroservicesByNamesOut startMicroservices(MainServerRunnable node, List<String> microserviceNames) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Same list-in, one-object-out shape as startMicroservices; each operation has its own return
     * type, so the results are not interchangeable.
     */
    MisaRiaMainTransmissionRestartMicroservicesByNamesOut restartMicroservices(MainServerRunnable node, List<String> microserviceNames) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    MisaRiaMainTransmissionStopMicroservicesByNamesOut stopMicroservices(MainServerRunnable node, List<String> microserviceNames) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    MisaRiaMainTransmissionStopForceMicroservicesByNamesOut stopForceMicroservices(MainServerRunnable node, List<String> microserviceNames) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    MisaRiaMainTransmissionRemoveMicroservicesByNamesOut removeMicroservices(MainServerRunnable node, List<String> microserviceNames) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Starts and activates the microservices whose names fit the name or pattern ("*" for any text).
     */
    MisaRiaMainServerTransmissionBaseOutTO startAndActivateMicroservices(MainServerRunnable node, String microservicesNamesPattern) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * The content is passed as a java.io.File on the caller's side, one file per named
     * microservice, and nothing is returned.
     */
    void uploadMicroservice(MainServerRunnable node, String microserviceName, File file) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Technical microservices are listed and addressed through their own calls, separate from the
     * ordinary microservice calls above.
     */
    List<String> getTechnicalMicroservicesNames(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    List<String> getTechnicalMicroserviceCommandNames(MainServerRunnable node, String technicalMicroserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Returns nothing, so a failed command is reported only by the two exceptions.
     */
    void technicalMicroserviceExecuteCommand(MainServerRunnable node, String technicalMicroserviceName, String commandName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * The wrapper's runtime details may be null, so callers should check getRuntimeDetails()
     * before using it.
     */
    TechnicalMicroserviceOSRuntimeDetails getTechnicalMicroserviceOSRuntimeDetails(MainServerRunnable node, String technicalMicroserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Returns a typed MisaRiaTechnicalConfiguration rather than the Map<String, Object> used for
     * node and microservice configuration.
     */
    MisaRiaTechnicalConfiguration getTechnicalMicroserviceConfiguration(MainServerRunnable node, String technicalMicroserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;
}
