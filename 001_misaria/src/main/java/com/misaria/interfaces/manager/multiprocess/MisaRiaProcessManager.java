package com.misaria.interfaces.manager.multiprocess;

import com.misaria.interfaces.balancer.configuration.MisaRiaBalancerToServerConnectionDetails;
import com.misaria.interfaces.entrypoint.converter.MisaRiaInputOutputConverter;
import com.misaria.interfaces.manager.multiprocess.exception.MisaRiaProcessManagerException;
import com.misaria.interfaces.manager.multiprocess.process.MisaRiaOSProcessAsMicroserviceRuntimeDetails;
import com.misaria.interfaces.manager.multiprocess.state.process.runtime.MisaRiaProcessRuntimeStatus;
import com.misaria.interfaces.manager.multiprocess.status.operation.process.summary.MisaRiaOperationOnProcessSummary;

import java.io.PrintStream;
import java.net.Socket;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * this interface provides a mechanism to manage and control micro-services processes.
 */
public interface MisaRiaProcessManager {
    /**
     * this method processes a client request by given service and method name.
     * @param serviceName a service name
     * @param methodName a service method name
     * @param inputSocket a client socket
     * @param incomeDataFromClient income data from client
     * @param clientDataConverter client converter
     */
    void doProcess(String serviceName, String methodName, Socket inputSocket, byte[] incomeDataFromClient,
                   MisaRiaInputOutputConverter clientDataConverter);
    /**
     * this method processes a client request asynchronously by given service and method name.
     * @param serviceName a service name
     * @param methodName a service method name
     * @param clientId client id
     * @param incomeDataFromClient income data from client
     * @param clientDataConverter client converter
     */
    void doAsynchronousProcess(String serviceName, String methodName, String clientId, byte[] incomeDataFromClient,
                               MisaRiaInputOutputConverter clientDataConverter)
            throws MisaRiaProcessManagerException;

    /**
     * this method allows to check self-configuration
     */
    void checkSelfConfiguration() throws MisaRiaProcessManagerException;

    /**
     * this method allows to check if given port is occupied or not.
     * @param port checking port
     * @throws MisaRiaProcessManagerException if collision occurred
     */
    void checkCollisionPortOnStart(final int port) throws  MisaRiaProcessManagerException;

    /**
     * this method starts the manager in self-mode.
     * @param printStream output stream writer
     */
    void selfStart(final PrintStream printStream);

    /**
     * this method allows to reload configuration of processes.
     * @param printStream output stream writer
     */
    void reloadProcessesConfiguration(PrintStream printStream);

    /**
     * this method stops the manager.
     * @param printStream output stream writer
     */
    void selfStop(final PrintStream printStream);
    /**
     * this method is responsible to start all processes.
     * @param printStream output stream writer
     * @return start processes summary
     */
    MisaRiaOperationOnProcessSummary startAllProcessesOnStartProcess(final PrintStream printStream);


    /**
     * this method is responsible to restart all processes.
     * @param printStream output stream writer
     * @return running processes result
     */
    MisaRiaOperationOnProcessSummary restartAllProcesses(final PrintStream printStream);

    /**
     * this method restarts processes by given names.
     * @param microserviceNamesToRestart micro service names to restart
     * @param printStream output stream writer
     * @return restart processes result by object
     */
    MisaRiaOperationOnProcessSummary restartProcessesByNames(final PrintStream printStream,
                                                     final String... microserviceNamesToRestart);

    /**
     * this method starts all new processes.
     * @param printStream output stream writer
     * @return starting new processes result by object
     */
    MisaRiaOperationOnProcessSummary startAllNewProcesses(final PrintStream printStream);

    /**
     * this method starts new processes by given names.
     * @param printStream output stream writer
     * @param microserviceNamesToStart micro service names to start
     * @return starting new processes result by object
     */
    MisaRiaOperationOnProcessSummary startNewProcessesByNames(final PrintStream printStream,
                                                      final String... microserviceNamesToStart);

    /**
     * this method stops all processes.
     * @param withTimeOut whether to wait with time out
     * @param printStream print stream manager
     * @return stopping processes result by object
     */
    MisaRiaOperationOnProcessSummary stopAllProcesses(boolean withTimeOut, final PrintStream printStream);

    /**
     * this method stops processes by given names.
     * @param printStream output stream writer
     * @param microserviceNamesToStop micro service names to stop
     * @return stopping processes result by object
     */
    MisaRiaOperationOnProcessSummary stopProcessesByNames(final PrintStream printStream,
                                                  final String... microserviceNamesToStop);

    /**
     * this method is used to force stop all processes.
     * @param printStream writer stream
     * @return summary of operation
     */
    MisaRiaOperationOnProcessSummary stopForceAllProcesses(final PrintStream printStream);


    /**
     * this method force stops processes by given names.
     * @param microserviceNamesToStop micro service names to stop
     * @param printStream a print stream
     * @return stopping processes result by object
     */
    MisaRiaOperationOnProcessSummary stopForceProcessesByNames(final PrintStream printStream,
                                                       final String... microserviceNamesToStop);

    /**
     * This method allows to remove processes by given names.
     * @param printStream       writer stream
     * @param destroyProcessesByNames microservice names to remove
     * @return summary of operation result
     */
    MisaRiaOperationOnProcessSummary removeProcessesByNames(final PrintStream printStream,
                                                   final String... destroyProcessesByNames);

    /**
     * This method allows to remove all processes.
     * @param printStream stream to writing on terminal
     * @return summary of operation result
     */
    MisaRiaOperationOnProcessSummary removeAllProcesses(final PrintStream printStream);

    /**
     *
     * @param processId process id to run
     * @param filePathAddress zip file path address
     * @param filePartSize file part size
     * @return start result
     */
    MisaRiaOperationOnProcessSummary startProcessDistribution(final String filePathAddress, final Long filePartSize,
                                                             final String processId);

    /**
     *
     * @param key a key of uploading process that can be a microservice name
     * @param processId a process id that uploading
     * @param partNumber a part number of upload
     * @param fileByteValue bytes of the uploaded part
     * @return uploading result
     */
    MisaRiaOperationOnProcessSummary savePartZipFileForProcessDistribution(final String processId,
                                                                          final String key,
                                                                          final Integer partNumber,
                                                                          final byte[] fileByteValue);
    /**
     * this method finishes uploading process
     * @param key a key of uploading process that can be a microservice name
     * @param processId process id to start
     * @param printStream a writer stream to write out result
     * @return start result
     */
    MisaRiaOperationOnProcessSummary finishProcessDistribution(final String key, final String processId,
                                                              final PrintStream printStream);

    /**
     * this method allows to get process status map
     * @return a process status map with key which is microservice name
     */
    Map<String, MisaRiaProcessRuntimeStatus> getProcessStatusMap();

    /**
     *
     * @return available microservices names
     */
    List<String> getAvailableMicroservicesNames();

    /**
     * this method prints running processes summary
     */
    void printRunningProcessesSummary(final PrintStream printStream);

    /**
     * this method allows to get current process map
     * @return processes map
     */
    Map<String, MisaRiaOSProcessAsMicroserviceRuntimeDetails> getProcessMap();

    /**
     * this method allows to get one process by its microservice name
     * @param microserviceName microservice name
     * @return process information
     */
    MisaRiaOSProcessAsMicroserviceRuntimeDetails getMisaRiaOSProcessAsMicroserviceRuntimeDetails(final String microserviceName);

    /**
     * this method allows to get microservices map information
     * @return microservices map
     */
    Map<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>> getMicroservicesCurrentRepository();

    /**
     * this method allows to get local microservices information
     * @param <T> a type of result
     * @return local microservices information
     */
    <T> T getLocalMicroservicesInformation();

    /**
     * Returns a Set, so each service name appears at most once. The argument names the awaken
     * microservice to query.
     */
    Set<String> getMicroserviceRemotelyServicesNames(final String awakenMicroserviceNameToGetServices);

    /**
     * this method allows to set microservice configuration
     * @param awakenMicroserviceName awaken microservice name
     * @param memberServerToAllowConnectToSet configuration to set
     * @return operation summary
     */
    MisaRiaOperationOnProcessSummary setMicroserviceConfiguration(final String awakenMicroserviceName,
                                                                 final Map memberServerToAllowConnectToSet);

    /**
     * this method allows to get microservice configuration
     * @param awakenMicroserviceName awaken microservice name
     * @return a map a configuration
     */
    Map getMicroserviceConfiguration(final String awakenMicroserviceName);

    /**
     * this method allows to propagate main server configuration changes to running processes.
     * @return operation summary
     */
    MisaRiaOperationOnProcessSummary propagateMainServerChangeConfigurationToRunningProcesses();

    /**
     * this method allows to set a current process map
     * @param processMap a map with process
     */
    void setProcessMap(Map<String, MisaRiaOSProcessAsMicroserviceRuntimeDetails> processMap);

    /**
     * this method allows to toggle the silent mode of printing error messages
     * @param silentErrorMessageMode boolean allows to do a silent mode
     */
    void setSilentErrorMessageMode(boolean silentErrorMessageMode);

    /**
     * this method allows to toggle the silent mode of printing stack traces
     * @param silentStackTraceMode boolean allows to do a silent mode
     */
    void setSilentStackTraceMode(boolean silentStackTraceMode);
}
