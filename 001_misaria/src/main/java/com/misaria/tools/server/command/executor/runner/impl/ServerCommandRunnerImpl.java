package com.misaria.tools.server.command.executor.runner.impl;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionEchoIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionFinishMicroserviceDistributionIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetLocalMicroservicesInformationIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMainServerConfigurationIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMicroserviceConfigurationIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMicroserviceRemotelyServicesNamesIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMicroservicesCurrentRepositoryIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMicroservicesStatusMapIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetOSProcessAsMicroserviceRuntimeDetailsIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionRemoveMicroservicesByNamesIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionRestartMicroservicesByNamesIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionServerQuitForceIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionServerQuitIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionSetMainServerConfigurationIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionSetMicroserviceConfigurationIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionStartMicroserviceDistributionIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionStartNewMicroservicesByNamesIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionStopForceMicroservicesByNamesIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionStopMicroservicesByNamesIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionEchoOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetLocalMicroservicesInformationOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMainServerConfigurationOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMicroserviceConfigurationOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMicroserviceRemotelyServicesNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMicroservicesCurrentRepositoryOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMicroservicesStatusMapOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetOSProcessAsMicroserviceRuntimeDetailsOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionRemoveMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionRestartMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionStartNewMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionStopForceMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionStopMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainTransmissionBaseOutTO;
import com.misaria.common.communication.common.state.microservice.available.MisaRiaCommonMicroserviceAvailableStatusDetails;
import com.misaria.common.communication.common.state.microservice.repository.MisaRiaCommonMicroserviceRepositoryConnectionDetails;
import com.misaria.common.communication.common.state.microservice.runtime.MisaRiaCommonMicroserviceRuntimeStatus;
import com.misaria.common.communication.common.status.operation.microservice.summary.MisaRiaCommonOperationOnMicroservicesSummary;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.tools.server.command.executor.runner.interfaces.ServerCommandRunner;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.util.StatusConverter;
import com.misaria.tools.server.command.executor.runner.util.TypeConverter;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceLocalRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceOSRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceRuntimeDetails;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.logger.ActionsLogger;
import com.misaria.console.writer.ConsoleWriter;
import com.misaria.control.information.command.interpreter.transmission.main.MisaRiaMainServerTransmissionCommandInterpreterOperationType;
import com.misaria.entrypoint.command.forwarder.exception.MisaRiaEntryPointCommandForwarderException;
import com.misaria.entrypoint.command.forwarder.transmission.main.MisaRiaMainServerTransmissionEntryPointCommandForwarder;
import com.misaria.impl.util.communication.function.PrintStreamFunction;
import com.misaria.impl.util.constants.MisaRiaConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sends console operations to a node's main server as transmission commands. Every call goes
 * through execute, so error reporting and the empty-result message follow the same rules
 * everywhere.
 */
public class ServerCommandRunnerImpl implements ServerCommandRunner {
    private ActionsLogger actionsLogger;

    private PrintStreamFunction printStream;
    private ConsoleWriter consoleWriter;

    private MisaRiaMainServerTransmissionEntryPointCommandForwarder commandForwarder;

    /**
     * Logger, output function and writer come from the container. The forwarder is created here,
     * so each runner has its own instance.
     */
    public ServerCommandRunnerImpl(ComponentContainer factory) {
        this.actionsLogger = factory.getBean(ActionsLogger.class);
        this.printStream = factory.getBean(PrintStreamFunction.class);
        this.consoleWriter = factory.getBean(ConsoleWriter.class);
        this.commandForwarder = new MisaRiaMainServerTransmissionEntryPointCommandForwarder();
    }

    @Override
    public void uploadMicroservice(Node node, String microserviceName, File file) throws ServerCommandRunnerException {
        try {
            // A fresh random session id links the START, every SAVE_PART and the FINISH message of
            // this one upload. Concurrent uploads therefore never share an id.
            String sessionId = UUID.randomUUID().toString();
            MisaRiaMainTransmissionStartMicroserviceDistributionIn misaRiaMainTransmissionStartMicroserviceDistributionIn
                    = new MisaRiaMainTransmissionStartMicroserviceDistributionIn();
            misaRiaMainTransmissionStartMicroserviceDistributionIn.setSessionId(sessionId);
            misaRiaMainTransmissionStartMicroserviceDistributionIn.setMicroserviceName(microserviceName);
            // The total size is announced up front from File.length(), before any bytes are read.
            misaRiaMainTransmissionStartMicroserviceDistributionIn.setFileSize(file.length());
            this.execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType.START_MICROSERVICE_DISTRIBUTION,
                    node,
                    misaRiaMainTransmissionStartMicroserviceDistributionIn
            );
            FileInputStream in;
            try {
                in = new FileInputStream(file);
            } catch (FileNotFoundException e1) {
                throw new ServerCommandRunnerException("Input file not found.", e1);
            }
            int read = 0;
            // The buffer length sets the chunk size and must be positive. With a zero-length
            // buffer, read returns 0 forever and the loop never ends.
            byte[] part = new byte[MisaRiaConstants.ZIP_FILE_CHUNK_SIZE.intValue()];
            int i = 0;
            // One SAVE_PART per successful read, then FINISH once the stream is exhausted. For
            // example, a file 2.5 chunks long gives reads for parts 0, 1 and 2, a fourth read
            // returning -1, then FINISH. An empty file sends START and FINISH with no parts.
            while (true) {
                try {
                    read = in.read(part);
                } catch (IOException e) {
                    throw new ServerCommandRunnerException("File reading error.", e);
                }
                // -1 is the only end-of-stream signal. A non-empty buffer never reads 0 bytes, so
                // any other value is a chunk to send.
                if (read < 0) {
                    try {
                        // The stream is closed before FINISH is sent. A close failure therefore
                        // stops the upload without sending FINISH.
                        in.close();
                    } catch (IOException e) {
                        throw new ServerCommandRunnerException("Error closing file input stream.", e);
                    }
                    MisaRiaMainTransmissionFinishMicroserviceDistributionIn misaRiaMainTransmissionFinishMicroserviceDistributionIn
                            = new MisaRiaMainTransmissionFinishMicroserviceDistributionIn();
                    misaRiaMainTransmissionFinishMicroserviceDistributionIn.setSessionId(sessionId);
                    misaRiaMainTransmissionFinishMicroserviceDistributionIn.setMicroserviceName(microserviceName);
                    this.execute(
                            MisaRiaMainServerTransmissionCommandInterpreterOperationType.FINISH_MICROSERVICE_DISTRIBUTION,
                            node,
                            misaRiaMainTransmissionFinishMicroserviceDistributionIn
                    );
                    break;
                }

                MisaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn misaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn
                        = new MisaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn();
                misaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn.setSessionId(sessionId);
                misaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn.setMicroserviceName(microserviceName);
                // Part numbers start at 0 and rise by one in sending order. The counter only
                // advances when a part is actually built.
                misaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn.setPartNumber(i++);
                misaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn.setPartBytes(part);
                this.execute(
                        MisaRiaMainServerTransmissionCommandInterpreterOperationType.SAVE_PART_ZIP_FILE_FOR_MICROSERVICE_DISTRIBUTION,
                        node,
                        misaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn
                );
            }
        } catch (ServerCommandRunnerException e) {
            // A ServerCommandRunnerException passes through unchanged so its message and cause
            // survive. Any other exception, runtime ones included, is wrapped once below. Every
            // public method follows this same pattern.
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public void setAllMicroservicesAvailable(Node node) throws ServerCommandRunnerException {
    }

    @Override
    public void setAllMicroservicesUnavailable(Node node) throws ServerCommandRunnerException {
    }

    @Override
    public void shutdownMainServer(Node node) throws ServerCommandRunnerException {
        try {
            MisaRiaMainTransmissionServerQuitIn misaRiaMainTransmissionServerQuitIn = new MisaRiaMainTransmissionServerQuitIn();
            // Asks the node's main server to quit. Success here only means the command was
            // accepted and its reply carried no error flag.
            this.execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType.SERVER_QUIT, node, misaRiaMainTransmissionServerQuitIn);
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public void shutdownForceMainServer(Node node) throws ServerCommandRunnerException {
        try {
            MisaRiaMainTransmissionServerQuitForceIn misaRiaMainTransmissionServerQuitIn = new MisaRiaMainTransmissionServerQuitForceIn();
            // Forced variant of SERVER_QUIT, sent through the same path with the same error
            // handling.
            this.execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType.SERVER_QUIT_FORCE, node, misaRiaMainTransmissionServerQuitIn);
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public Map<String, LinkedList<MisaRiaCommonMicroserviceRepositoryConnectionDetails>> getMainServerServiceRepository(Node node) throws ServerCommandRunnerException {
        try {
            MisaRiaMainTransmissionGetMicroservicesCurrentRepositoryOut misaRiaCommonMicroserviceRepositoryOut = (MisaRiaMainTransmissionGetMicroservicesCurrentRepositoryOut)
                    this.execute(
                            MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MICROSERVICES_CURRENT_REPOSITORY,
                            node,
                            new MisaRiaMainTransmissionGetMicroservicesCurrentRepositoryIn()
                    );
            return misaRiaCommonMicroserviceRepositoryOut.getMisaRiaCommonMicroserviceRepositoryConnectionDetailsMap();
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public void echoServer(Node node) throws ServerCommandRunnerException {
        try {
            MisaRiaMainTransmissionEchoIn in = new MisaRiaMainTransmissionEchoIn();
            // The node must send back exactly the text that was sent. A reply without an error
            // flag still fails if the echo differs.
            in.setEcho("ping");
            MisaRiaMainTransmissionEchoOut out = this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.ECHO,
                    node,
                    in
            );
            if (!out.getEcho().equals(in.getEcho())) {
                // The message has the same shape as execute's remote-error message, so callers see
                // one format for both kinds of failure.
                throw new ServerCommandRunnerException("failed to execute command " + MisaRiaMainServerTransmissionCommandInterpreterOperationType.ECHO + " on the node",
                        new ServerCommandRunnerException("Received answer differs from sent.")
                );
            }
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public Map<String, Object> getMainServerConfiguration(Node node) throws ServerCommandRunnerException {
        try {
            MisaRiaMainTransmissionGetMainServerConfigurationOut misaRiaCommonMicroserviceRepositoryOut = (MisaRiaMainTransmissionGetMainServerConfigurationOut)
                    this.execute(
                            MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MAIN_SERVER_CONFIGURATION,
                            node,
                            new MisaRiaMainTransmissionGetMainServerConfigurationIn()
                    );
            return misaRiaCommonMicroserviceRepositoryOut.getConfigurationMap();
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public void setMainServerConfiguration(Node node, Map<String, Object> configuration) throws ServerCommandRunnerException {
        try {
            MisaRiaMainTransmissionSetMainServerConfigurationIn misaRiaMainTransmissionSetMainServerConfigurationIn
                    = new MisaRiaMainTransmissionSetMainServerConfigurationIn();
            misaRiaMainTransmissionSetMainServerConfigurationIn.setConfigurationMap(configuration);
            this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.SET_MAIN_SERVER_CONFIGURATION,
                    node,
                    misaRiaMainTransmissionSetMainServerConfigurationIn
            );
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public Map<String, Object> getMicroserviceConfiguration(Node node, String microserviceName) throws ServerCommandRunnerException {
        try {
            MisaRiaMainTransmissionGetMicroserviceConfigurationIn misaRiaMainTransmissionGetMicroserviceConfigurationIn
                    = new MisaRiaMainTransmissionGetMicroserviceConfigurationIn();
            misaRiaMainTransmissionGetMicroserviceConfigurationIn.setMicroserviceName(microserviceName);
            MisaRiaMainTransmissionGetMicroserviceConfigurationOut misaRiaCommonMicroserviceRepositoryOut = (MisaRiaMainTransmissionGetMicroserviceConfigurationOut)
                    this.execute(
                            MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MICROSERVICE_CONFIGURATION,
                            node,
                            misaRiaMainTransmissionGetMicroserviceConfigurationIn
                    );
            return misaRiaCommonMicroserviceRepositoryOut.getConfigurationMap();
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public void setMicroserviceConfiguration(Node node, String microserviceName, Map<String, Object> configuration) throws ServerCommandRunnerException {
        try {
            MisaRiaMainTransmissionSetMicroserviceConfigurationIn in = new MisaRiaMainTransmissionSetMicroserviceConfigurationIn();
            in.setMicroserviceName(microserviceName);
            in.setConfigurationMap(configuration);
            this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.SET_MICROSERVICE_CONFIGURATION,
                    node,
                    in
            );
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public Map<String, MicroserviceRuntimeDetails> getMicroservicesRuntimeDetails(Node node) throws ServerCommandRunnerException {
        try {
            // The reply gives one runtime status per microservice, each converted below into
            // console details.
            MisaRiaMainTransmissionGetMicroservicesStatusMapOut result = (MisaRiaMainTransmissionGetMicroservicesStatusMapOut) this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MICROSERVICE_STATUS_MAP,
                    node,
                    new MisaRiaMainTransmissionGetMicroservicesStatusMapIn()
            );
            Map<String, MicroserviceRuntimeDetails> statusMap = new HashMap<>();
            for (Map.Entry<String, MisaRiaCommonMicroserviceRuntimeStatus> entry :
                    result.getMisaRiaCommonProcessStatusMap().entrySet()) {
                statusMap.put(
                        entry.getKey(),
                        new MicroserviceRuntimeDetails(
                                StatusConverter.convertMicroserviceStatus(entry.getValue()),
                                entry.getValue().getReadyToStartAfterDistributionProcess(),
                                TypeConverter.convertMicroserviceType(entry.getValue()),
                                entry.getValue()
                        )
                );
            }
            return statusMap;
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public MicroserviceOSRuntimeDetails getMicroserviceOSRuntimeDetails(Node node, String microserviceName) throws ServerCommandRunnerException {
        try {
            MisaRiaMainTransmissionGetOSProcessAsMicroserviceRuntimeDetailsIn in = new MisaRiaMainTransmissionGetOSProcessAsMicroserviceRuntimeDetailsIn();
            in.setMicroserviceName(microserviceName);
            MisaRiaMainTransmissionGetOSProcessAsMicroserviceRuntimeDetailsOut result = (MisaRiaMainTransmissionGetOSProcessAsMicroserviceRuntimeDetailsOut)
                    this.execute(
                            MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_OS_PROCESS_AS_MICROSERVICE_RUNTIME_DETAILS,
                            node,
                            in
                    );
            // The OS process details from the reply are wrapped as they are, without further
            // checks.
            return new MicroserviceOSRuntimeDetails(result.getMisaRiaCommonOSProcessAsMicroserviceRuntimeDetails());
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public List<MicroserviceLocalRuntimeDetails> getMicroservicesLocalRuntimeDetails(Node node) throws ServerCommandRunnerException {
        try {
            MisaRiaMainTransmissionGetLocalMicroservicesInformationIn in = new MisaRiaMainTransmissionGetLocalMicroservicesInformationIn();
            MisaRiaMainTransmissionGetLocalMicroservicesInformationOut out = (MisaRiaMainTransmissionGetLocalMicroservicesInformationOut) this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_LOCAL_MICROSERVICES_INFORMATION,
                    node,
                    in
            );
            List<MicroserviceLocalRuntimeDetails> result = new ArrayList<>();
            // Results keep the order the node returned them in, one wrapper per entry.
            for (MisaRiaCommonMicroserviceAvailableStatusDetails statusDetails : out.getMisaRiaCommonMicroserviceAvailableStatusDetailsList()) {
                result.add(new MicroserviceLocalRuntimeDetails(statusDetails));
            }
            return result;
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public MicroserviceLocalRuntimeDetails getMicroserviceLocalRuntimeDetails(Node node, String microserviceName) throws ServerCommandRunnerException {
        try {
            // The node returns all local microservices. Filtering by name happens here, not on the
            // node.
            MisaRiaMainTransmissionGetLocalMicroservicesInformationIn in = new MisaRiaMainTransmissionGetLocalMicroservicesInformationIn();
            MisaRiaMainTransmissionGetLocalMicroservicesInformationOut result = (MisaRiaMainTransmissionGetLocalMicroservicesInformationOut)
                    this.execute(
                            MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_LOCAL_MICROSERVICES_INFORMATION,
                            node,
                            in
                    );
            for (MisaRiaCommonMicroserviceAvailableStatusDetails statusDetails : result.getMisaRiaCommonMicroserviceAvailableStatusDetailsList()) {
                // Matching is exact and case-sensitive, and the first match wins if a name
                // repeats. An entry with a null name throws here and surfaces as "Unexpected error
                // occurred."
                if (statusDetails.getName().equals(microserviceName)) {
                    return new MicroserviceLocalRuntimeDetails(statusDetails);
                }
            }
            // An unknown name yields a wrapper around null rather than null or an exception.
            // Callers must check the wrapped details, not the returned reference.
            return new MicroserviceLocalRuntimeDetails(null);
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public List<String> getMicroserviceServices(Node node, String microserviceName) throws ServerCommandRunnerException {
        try {
            MisaRiaMainTransmissionGetMicroserviceRemotelyServicesNamesIn remotelyServicesNamesIn =
                    new MisaRiaMainTransmissionGetMicroserviceRemotelyServicesNamesIn();
            remotelyServicesNamesIn.setMicroserviceName(microserviceName);
            MisaRiaMainTransmissionGetMicroserviceRemotelyServicesNamesOut remotelyServicesNamesOut =
                    (MisaRiaMainTransmissionGetMicroserviceRemotelyServicesNamesOut)
                            this.execute(
                                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MICROSERVICE_REMOTELY_SERVICES_NAMES,
                                    node,
                                    remotelyServicesNamesIn
                            );
            // Copied into a new ArrayList, so the caller gets a list it can modify without
            // touching the reply object. A null name collection from the node ends up as
            // "Unexpected error occurred."
            List<String> list = new ArrayList<>(remotelyServicesNamesOut.getMicroserviceRemotelyServicesNames());
            return list;
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public MisaRiaMainTransmissionStartNewMicroservicesByNamesOut startMicroservices(Node node, List<String> microserviceNames) throws ServerCommandRunnerException {
        try {
            MisaRiaMainTransmissionStartNewMicroservicesByNamesIn in = new MisaRiaMainTransmissionStartNewMicroservicesByNamesIn();
            // Start and restart always name this fixed configuration file. Stop, force stop and
            // remove send no file name.
            in.setConfigurationFileName("configuration.yml");
            // The list is copied into an array of its own size. An empty list is sent as an empty
            // array without a local check, and the node decides what that means.
            in.setMicroservicesNames(microserviceNames.toArray(new String[microserviceNames.size()]));
            MisaRiaMainTransmissionStartNewMicroservicesByNamesOut out = (MisaRiaMainTransmissionStartNewMicroservicesByNamesOut) this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.START_NEW_MICROSERVICES_BY_NAMES,
                    node,
                    in
            );
            return out;
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public MisaRiaMainTransmissionStopMicroservicesByNamesOut stopMicroservices(Node node, List<String> microserviceNames) throws ServerCommandRunnerException {
        try {
            MisaRiaMainTransmissionStopMicroservicesByNamesIn in = new MisaRiaMainTransmissionStopMicroservicesByNamesIn();
            // Unlike start and restart, stop needs only the names.
            in.setMicroservicesNames(microserviceNames.toArray(new String[microserviceNames.size()]));
            MisaRiaMainTransmissionStopMicroservicesByNamesOut out = (MisaRiaMainTransmissionStopMicroservicesByNamesOut) this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.STOP_MICROSERVICES_BY_NAMES,
                    node,
                    in
            );
            return out;
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public MisaRiaMainTransmissionStopForceMicroservicesByNamesOut stopForceMicroservices(Node node, List<String> microserviceNames) throws ServerCommandRunnerException {
        try {
            MisaRiaMainTransmissionStopForceMicroservicesByNamesIn in = new MisaRiaMainTransmissionStopForceMicroservicesByNamesIn();
            in.setMicroservicesNames(microserviceNames.toArray(new String[microserviceNames.size()]));
            MisaRiaMainTransmissionStopForceMicroservicesByNamesOut out = (MisaRiaMainTransmissionStopForceMicroservicesByNamesOut) this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.STOP_FORCE_MICROSERVICES_BY_NAMES,
                    node,
                    in
            );
            return out;
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public MisaRiaMainTransmissionRestartMicroservicesByNamesOut restartMicroservices(Node node, List<String> microserviceNames) throws ServerCommandRunnerException {
        try {
            MisaRiaMainTransmissionRestartMicroservicesByNamesIn in = new MisaRiaMainTransmissionRestartMicroservicesByNamesIn();
            // Same fixed configuration file name as startMicroservices, so the two operations read
            // the same configuration.
            in.setConfigurationFileName("configuration.yml");
            in.setMicroservicesNames(microserviceNames.toArray(new String[microserviceNames.size()]));
            MisaRiaMainTransmissionRestartMicroservicesByNamesOut out = (MisaRiaMainTransmissionRestartMicroservicesByNamesOut) this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.RESTART_MICROSERVICES_BY_NAMES,
                    node,
                    in
            );
            return out;
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public MisaRiaMainTransmissionRemoveMicroservicesByNamesOut removeMicroservices(Node node, List<String> microserviceNames) throws ServerCommandRunnerException {
        try {
            MisaRiaMainTransmissionRemoveMicroservicesByNamesIn in = new MisaRiaMainTransmissionRemoveMicroservicesByNamesIn();
            in.setMicroservicesNames(microserviceNames.toArray(new String[microserviceNames.size()]));
            MisaRiaMainTransmissionRemoveMicroservicesByNamesOut out = (MisaRiaMainTransmissionRemoveMicroservicesByNamesOut) this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.REMOVE_MICROSERVICES_BY_NAMES,
                    node,
                    in
            );
            return out;
        } catch (ServerCommandRunnerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    /**
     * Sends one command to the node and returns its reply as whatever subclass the caller assigns
     * it to. A reply of a different type fails with ClassCastException at the caller's assignment.
     * Each public method's catch (Exception) then wraps it as "Unexpected error occurred."
     */
    @SuppressWarnings("unchecked")
    private <T extends MisaRiaMainTransmissionBaseOutTO> T execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType action, Node node, MisaRiaMainTransmissionBaseInTO dataTO) throws ServerCommandRunnerException {
        // Logged before the request is changed or sent, so the line appears even when forwarding
        // fails.
        this.actionsLogger.debug("Running command " + action + " on node " + node + ".");
        // Every request object passed in gets this flag set to true before forwarding, so callers
        // never set it themselves.
        dataTO.setDoOperation(true);
        try {
            // Connection target and both timeouts come from the Node, so each node can have its
            // own limits.
            MisaRiaMainTransmissionBaseOutTO out = (MisaRiaMainTransmissionBaseOutTO) this.commandForwarder.forwardCommand(
                    action,
                    dataTO,
                    node.getAddress(),
                    node.getTransmissionPort(),
                    node.getConnectionTimeout(),
                    node.getReadTimeout(),
                    this.printStream
            );
            MisaRiaCommonOperationOnMicroservicesSummary misaRiaCommonOperationSummary = out.getMisaRiaCommonOperationSummary();
            // A reply that arrives but reports an error is still a failure. The outer message
            // names the action. The nested cause carries the node's throwable text, because the
            // remote exception object itself is not rethrown.
            if (misaRiaCommonOperationSummary.getError()) {
                throw new ServerCommandRunnerException(
                        "failed to execute command " + action + " on the node",
                        new ServerCommandRunnerException(misaRiaCommonOperationSummary.getThrowableAsString())
                );
            }
            // An empty result is not an error. Its reason goes to standard output, prefixed with
            // the node's human-readable id, and the reply is still returned to the caller.
            if (misaRiaCommonOperationSummary.getEmpty()) {
                this.consoleWriter.stdOutPrintln(node.getHumanReadableId() + ": " + misaRiaCommonOperationSummary.getEmptyReason());
            }
            return (T) out;
        } catch (MisaRiaEntryPointCommandForwarderException e) {
            // Only transport failures from the forwarder arrive here. They are wrapped with the
            // node name and address:port so the failing node can be identified.
            throw new ServerCommandRunnerException("Error while running command " + action + " on node " + node.getName() + "(" + node.getAddress() + ":" + node.getTransmissionPort() + ")." , e);
        }
    }

}
