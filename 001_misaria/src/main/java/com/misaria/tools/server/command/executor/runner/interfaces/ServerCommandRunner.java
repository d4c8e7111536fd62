package com.misaria.tools.server.command.executor.runner.interfaces;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionRemoveMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionRestartMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionStartNewMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionStopForceMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionStopMicroservicesByNamesOut;
import com.misaria.common.communication.common.state.microservice.repository.MisaRiaCommonMicroserviceRepositoryConnectionDetails;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceLocalRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceOSRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceRuntimeDetails;
import com.misaria.console.internal.model.impl.Node;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Operations run against the server at the given Node. Every failure surfaces as the checked
 * ServerCommandRunnerException, so callers must handle or declare it.
 */
public interface ServerCommandRunner {

    void echoServer(Node node) throws ServerCommandRunnerException;

    /**
     * Configuration travels as Map<String, Object>; the matching setters take the same type that
     * the getters return.
     */
    Map<String, Object> getMainServerConfiguration(Node node) throws ServerCommandRunnerException;

    void setMainServerConfiguration(Node node, Map<String, Object> configuration) throws ServerCommandRunnerException;

    Map<String, Object> getMicroserviceConfiguration(Node node, String microserviceName) throws ServerCommandRunnerException;

    void setMicroserviceConfiguration(Node node, String microserviceName, Map<String, Object> configuration) throws ServerCommandRunnerException;

    /**
     * Acts on every microservice of the node at once; this interface has no per-name variant.
     */
    void setAllMicroservicesAvailable(Node node) throws ServerCommandRunnerException;

    void setAllMicroservicesUnavailable(Node node) throws ServerCommandRunnerException;

    Map<String, LinkedList<MisaRiaCommonMicroserviceRepositoryConnectionDetails>> getMainServerServiceRepository(Node node) throws ServerCommandRunnerException;

    Map<String, MicroserviceRuntimeDetails> getMicroservicesRuntimeDetails(Node node) throws ServerCommandRunnerException;

    MicroserviceOSRuntimeDetails getMicroserviceOSRuntimeDetails(Node node, String microserviceName) throws ServerCommandRunnerException;

    List<MicroserviceLocalRuntimeDetails> getMicroservicesLocalRuntimeDetails(Node node) throws ServerCommandRunnerException;

    MicroserviceLocalRuntimeDetails getMicroserviceLocalRuntimeDetails(Node node, String microserviceName) throws ServerCommandRunnerException;

    List<String> getMicroserviceServices(Node node, String microserviceName) throws ServerCommandRunnerException;

    /**
     * Two shutdown variants for the main server, paralleling stopMicroservices and
     * stopForceMicroservices for microservices.
     */
    void shutdownMainServer(Node node) throws ServerCommandRunnerException;

    void shutdownForceMainServer(Node node) throws ServerCommandRunnerException;

    /**
     * The start, restart, stop, force stop and remove calls each take a list of microservice
     * names. Each returns one server transmission output object for the whole call.
     */
    MisaRiaMainTransmissionStartNewMicroservicesByNamesOut startMicroservices(Node node, List<String> microserviceNames) throws ServerCommandRunnerException;

    MisaRiaMainTransmissionRestartMicroservicesByNamesOut restartMicroservices(Node node, List<String> microserviceNames) throws ServerCommandRunnerException;

    MisaRiaMainTransmissionStopMicroservicesByNamesOut stopMicroservices(Node node, List<String> microserviceNames) throws ServerCommandRunnerException;

    MisaRiaMainTransmissionStopForceMicroservicesByNamesOut stopForceMicroservices(Node node, List<String> microserviceNames) throws ServerCommandRunnerException;

    MisaRiaMainTransmissionRemoveMicroservicesByNamesOut removeMicroservices(Node node, List<String> microserviceNames) throws ServerCommandRunnerException;

    void uploadMicroservice(Node node, String microserviceName, File file) throws ServerCommandRunnerException;
}
