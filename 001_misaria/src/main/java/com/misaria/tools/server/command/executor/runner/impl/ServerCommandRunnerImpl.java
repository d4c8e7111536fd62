/*
 * Turns console operations on one node into transmission commands for that node's main server and
 * sends each command through a single forwarder, which is the only state the class holds. Most
 * methods fill an input object, pass it to execute and read one field of the typed reply. The
 * attribute builders chain several such round trips into one Attributes object. Uploads are split
 * into a START, numbered SAVE_PART chunks and a FINISH, all tied together by one session id. Every
 * public method lets the runner's two exception types through unchanged and wraps anything else
 * exactly once, either in its own try/catch or through run.
 */
package com.misaria.tools.server.command.executor.runner.impl;

import com.misaria.common.balancer.configuration.MisaRiaCommonBalancerConnectionToServerConfiguration;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionActivateForceMainServerIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionActivateMainServerIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionActivateMicroserviceIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionDeactivateForceMainServerIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionDeactivateMainServerIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionDeactivateMicroserviceIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionEchoIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionFinishMicroserviceDistributionIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetLocalMicroservicesInformationIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMainServerConfigurationIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMainServerDeactivationStatusIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMainServerEventsLogIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMainServerInformationIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMainServerPeersStatusDetailsWithoutSelfIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMainServerProductInformationIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMicroserviceConfigurationIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMicroserviceDeactivationStatusIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMicroserviceJavaPropertiesIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMicroserviceRemotelyServicesNamesIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMicroserviceServiceRepositoryIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMicroservicesCurrentRepositoryIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMicroservicesStatusMapIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetOSProcessAsMicroserviceRuntimeDetailsIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetOSProcessAsTechnicalMicroserviceRuntimeDetailsIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetSystemInformationIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetTechnicalMicroserviceCommandsNamesIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetTechnicalMicroserviceConfigurationIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetTechnicalMicroservicesNamesIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionReleaseMainServerLocksIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionRemoveMicroservicesByNamesIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionRestartMicroservicesByNamesIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionServerQuitForceIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionServerQuitIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionSetMainServerConfigurationIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionSetMicroserviceConfigurationIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionStartAndActivateMicroservicesIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionStartMicroserviceDistributionIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionStartNewMicroservicesByNamesIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionStopForceMicroservicesByNamesIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionStopMicroservicesByNamesIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionTechnicalMicroserviceExecuteCommandIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionEchoOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetLocalMicroservicesInformationOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMainServerConfigurationOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMainServerDeactivationStatusOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMainServerEventsLogOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMainServerInformationOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMainServerPeersStatusDetailsWithoutSelfOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMainServerProductInformationOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMicroserviceConfigurationOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMicroserviceDeactivationStatusOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMicroserviceJavaPropertiesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMicroserviceRemotelyServicesNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMicroserviceServiceRepositoryOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMicroservicesCurrentRepositoryOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMicroservicesStatusMapOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetOSProcessAsMicroserviceRuntimeDetailsOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetOSProcessAsTechnicalMicroserviceRuntimeDetailsOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetSystemInformationOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetTechnicalMicroserviceCommandsNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetTechnicalMicroserviceConfigurationOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetTechnicalMicroservicesNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionRemoveMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionRestartMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionStartNewMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionStopForceMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionStopMicroservicesByNamesOut;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.common.communication.common.microservice.MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails;
import com.misaria.common.communication.common.state.microservice.available.MisaRiaCommonMicroserviceAvailableStatusDetails;
import com.misaria.common.communication.common.state.microservice.runtime.MisaRiaCommonMicroserviceRuntimeStatus;
import com.misaria.common.communication.common.various.MisaRiaMainServerInZoneConfiguration;
import com.misaria.common.configuration.technical.MisaRiaTechnicalConfiguration;
import com.misaria.common.eventlog.entry.MisaRiaCommonEventLogEntry;
import com.misaria.common.various.MisaRiaMainServerAsPeerStateDetails;
import com.misaria.common.various.MisaRiaMainServerProductInformation;
import com.misaria.console.internal.model.status.NodeStatus;
import com.misaria.control.information.command.interpreter.transmission.main.MisaRiaMainServerTransmissionCommandInterpreterOperationType;
import com.misaria.impl.util.constants.MisaRiaConstants;
import com.misaria.tools.server.command.executor.forwarder.interfaces.ServerTransmissionCommandForwarder;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.interfaces.ServerCommandRunner;
import com.misaria.tools.server.command.executor.runner.pojo.MainServerLocalRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.MainServerMemoryDetails;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceLocalRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceOSRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.TechnicalMicroserviceOSRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.Attributes;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.Attribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;
import com.misaria.tools.server.command.executor.runner.util.StatusConverter;
import com.misaria.tools.server.command.executor.runner.util.TypeConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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
    /**
     * The only field and the only state. It is final and set once, and the node travels with every
     * call, so nothing here is tied to one node. Every remote call made by this class goes through
     * this forwarder via execute.
     */
    private final ServerTransmissionCommandForwarder serverTransmissionCommandForwarder;

    /**
     * Every command goes through the given forwarder, which also keeps the answers of reading commands.
     */
    public ServerCommandRunnerImpl(ServerTransmissionCommandForwarder serverTransmissionCommandForwarder) {
        // Stored without a null check. A null forwarder only shows up at the first execute, as a
        // NullPointerException that the calling public method wraps as "Unexpected error
        // occurred."
        this.serverTransmissionCommandForwarder = serverTransmissionCommandForwarder;
    }

    /**
     * The node sees commands strictly in this order: START, then zero or more SAVE_PART, then
     * FINISH. If any step after START fails, sending stops there and this method sends nothing
     * more for that session id.
     */
    @Override
    public void uploadMicroservice(MainServerRunnable node, String microserviceName, File file) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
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
            // The file is opened before START is sent, so a file that cannot be opened fails the
            // upload before the node hears anything about it.
            FileInputStream in;
            try {
                in = new FileInputStream(file);
            } catch (FileNotFoundException e1) {
                // FileInputStream also throws FileNotFoundException for a directory or an
                // unreadable file. All of these cases get this same "not found" message.
                throw new ServerCommandRunnerException("Input file not found.", e1);
            }
            // The inner try/finally closes the stream on every exit, including a failure inside
            // execute. On the normal path the stream is already closed when the finally runs, and
            // closing a FileInputStream a second time does nothing.
            try {
            // START goes out before the first read. If it fails, no bytes are read and no part is
            // sent.
            this.execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType.START_MICROSERVICE_DISTRIBUTION,
                    node,
                    misaRiaMainTransmissionStartMicroserviceDistributionIn
            );
            // The starting value is never used, because every pass through the loop assigns read
            // before it tests it.
            int read = 0;
            // The buffer length sets the chunk size and must be positive. With a zero-length
            // buffer, read returns 0 forever and the loop never ends.
            byte[] part = new byte[MisaRiaConstants.ZIP_FILE_CHUNK_SIZE.intValue()];
            // The next part number to send. It starts at 0 and rises by one for each SAVE_PART.
            int i = 0;
            // One SAVE_PART per successful read, then FINISH once the stream is exhausted. For
            // example, a file 2.5 chunks long gives reads for parts 0, 1 and 2, a fourth read
            // returning -1, then FINISH. An empty file sends START and FINISH with no parts.
            while (true) {
                try {
                    // A read may return fewer bytes than the buffer holds even before the end of
                    // the file. Part sizes are therefore whatever each read gives, up to the chunk
                    // size, and only the part numbers fix their order.
                    read = in.read(part);
                } catch (IOException e) {
                    // A read failure can happen after some parts have already been sent. The
                    // upload then stops with this message, and no FINISH is sent.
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
                    // FINISH carries only the session id and the microservice name. It sends no
                    // part count or byte total, so the node depends on the size announced at START
                    // and on the numbered parts.
                    MisaRiaMainTransmissionFinishMicroserviceDistributionIn misaRiaMainTransmissionFinishMicroserviceDistributionIn
                            = new MisaRiaMainTransmissionFinishMicroserviceDistributionIn();
                    misaRiaMainTransmissionFinishMicroserviceDistributionIn.setSessionId(sessionId);
                    misaRiaMainTransmissionFinishMicroserviceDistributionIn.setMicroserviceName(microserviceName);
                    this.execute(
                            MisaRiaMainServerTransmissionCommandInterpreterOperationType.FINISH_MICROSERVICE_DISTRIBUTION,
                            node,
                            misaRiaMainTransmissionFinishMicroserviceDistributionIn
                    );
                    // Leaving the loop runs the finally below, which then finds the stream already
                    // closed.
                    break;
                }

                // A new input object is built for each part, so no part object is reused from one
                // send to the next.
                MisaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn misaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn
                        = new MisaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn();
                misaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn.setSessionId(sessionId);
                misaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn.setMicroserviceName(microserviceName);
                // Part numbers start at 0 and rise by one in sending order. The counter only
                // advances when a part is actually built.
                misaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn.setPartNumber(i++);
                // Only the bytes read belong to this part; the last read usually fills the buffer
                // partly.
                misaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn.setPartBytes(Arrays.copyOf(part, read));
                // Parts are sent one at a time. The next read starts only after the node has
                // accepted this part, and a failing part ends the loop before FINISH.
                this.execute(
                        MisaRiaMainServerTransmissionCommandInterpreterOperationType.SAVE_PART_ZIP_FILE_FOR_MICROSERVICE_DISTRIBUTION,
                        node,
                        misaRiaMainTransmissionSavePartZipFileForMicroserviceDistributionIn
                );
            }
            } finally {
                try {
                    // Errors while closing are swallowed here. This keeps them from replacing an
                    // exception that is already leaving the try block.
                    in.close();
                } catch (IOException ignored) {
                }
            }
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            // A ServerCommandRunnerException passes through unchanged so its message and cause
            // survive. Any other exception, runtime ones included, is wrapped once below. Every
            // public method follows this same pattern.
            throw e;
        } catch (Exception e) {
            // Runtime failures get the same wrapping, for example a NullPointerException from a
            // null file or a null forwarder.
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public void shutdownMainServer(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        try {
            // SERVER_QUIT sends an empty input object. The node's reply carries no data this
            // method reads.
            MisaRiaMainTransmissionServerQuitIn misaRiaMainTransmissionServerQuitIn = new MisaRiaMainTransmissionServerQuitIn();
            // Asks the node's main server to quit. Success here only means the command was
            // accepted and its reply carried no error flag.
            this.execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType.SERVER_QUIT, node, misaRiaMainTransmissionServerQuitIn);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public void shutdownForceMainServer(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        try {
            // Only the input type and the operation differ from shutdownMainServer.
            MisaRiaMainTransmissionServerQuitForceIn misaRiaMainTransmissionServerQuitIn = new MisaRiaMainTransmissionServerQuitForceIn();
            // Forced variant of SERVER_QUIT, sent through the same path with the same error
            // handling.
            this.execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType.SERVER_QUIT_FORCE, node, misaRiaMainTransmissionServerQuitIn);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public Map<String, LinkedList<MisaRiaCommonBalancerConnectionToServerConfiguration>> getMainServerServiceRepository(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        try {
            // The reply is typed by this cast. A reply of another type fails here with
            // ClassCastException and is wrapped below.
            MisaRiaMainTransmissionGetMicroservicesCurrentRepositoryOut misaRiaCommonMicroserviceRepositoryOut = (MisaRiaMainTransmissionGetMicroservicesCurrentRepositoryOut)
                    this.execute(
                            MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MICROSERVICES_CURRENT_REPOSITORY,
                            node,
                            new MisaRiaMainTransmissionGetMicroservicesCurrentRepositoryIn()
                    );
            // The reply's map is returned as it is, not copied, unlike the name lists elsewhere in
            // this class, which are copied into new ArrayLists.
            return misaRiaCommonMicroserviceRepositoryOut.getMisaRiaCommonMicroserviceRepositoryConnectionDetailsMap();
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public void echoServer(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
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
            // The comparison calls equals on the reply's text. A null echo from the node therefore
            // throws NullPointerException and ends as "Unexpected error occurred.", not as the
            // "differs" error.
            if (!out.getEcho().equals(in.getEcho())) {
                // The message has the same shape as execute's remote-error message, so callers see
                // one format for both kinds of failure.
                throw new ServerCommandRunnerException("failed to execute command " + MisaRiaMainServerTransmissionCommandInterpreterOperationType.ECHO + " on the node",
                        new ServerCommandRunnerException("Received answer differs from sent.")
                );
            }
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public Map<String, Object> getMainServerConfiguration(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        try {
            // The map returned here is read by section and key in getConfigurationValue, for
            // getMainServerName and getMainServerZone.
            MisaRiaMainTransmissionGetMainServerConfigurationOut misaRiaCommonMicroserviceRepositoryOut = (MisaRiaMainTransmissionGetMainServerConfigurationOut)
                    this.execute(
                            MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MAIN_SERVER_CONFIGURATION,
                            node,
                            new MisaRiaMainTransmissionGetMainServerConfigurationIn()
                    );
            return misaRiaCommonMicroserviceRepositoryOut.getConfigurationMap();
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public void setMainServerConfiguration(MainServerRunnable node, Map<String, Object> configuration) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        try {
            MisaRiaMainTransmissionSetMainServerConfigurationIn misaRiaMainTransmissionSetMainServerConfigurationIn
                    = new MisaRiaMainTransmissionSetMainServerConfigurationIn();
            // The caller's map is sent as it is, with no validation or copy. A null map is sent as
            // null, and the node decides what it means.
            misaRiaMainTransmissionSetMainServerConfigurationIn.setConfigurationMap(configuration);
            this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.SET_MAIN_SERVER_CONFIGURATION,
                    node,
                    misaRiaMainTransmissionSetMainServerConfigurationIn
            );
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    /**
     * Private, but it keeps the same try/catch as the public methods. Its only callers run inside
     * run lambdas, and those pass its exceptions through unchanged.
     */
    private Map<String, Object> getMicroserviceConfiguration(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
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
            // The map comes straight from the reply, as in getMainServerConfiguration.
            return misaRiaCommonMicroserviceRepositoryOut.getConfigurationMap();
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public void setMicroserviceConfiguration(MainServerRunnable node, String microserviceName, Map<String, Object> configuration) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        try {
            // Name and map are sent as given. The node is left to handle an unknown microservice
            // name.
            MisaRiaMainTransmissionSetMicroserviceConfigurationIn in = new MisaRiaMainTransmissionSetMicroserviceConfigurationIn();
            in.setMicroserviceName(microserviceName);
            in.setConfigurationMap(configuration);
            this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.SET_MICROSERVICE_CONFIGURATION,
                    node,
                    in
            );
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    /**
     * Each call sends a new GET_MICROSERVICE_STATUS_MAP and nothing is cached. Every lookup by
     * name, such as getMicroserviceRuntimeDetails, downloads the whole map again.
     */
    private Map<String, MicroserviceRuntimeDetails> getMicroservicesRuntimeDetails(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        try {
            // The reply gives one runtime status per microservice, each converted below into
            // console details.
            MisaRiaMainTransmissionGetMicroservicesStatusMapOut result = (MisaRiaMainTransmissionGetMicroservicesStatusMapOut) this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MICROSERVICE_STATUS_MAP,
                    node,
                    new MisaRiaMainTransmissionGetMicroservicesStatusMapIn()
            );
            // A HashMap, so iteration order is not defined. The keys are the same names that
            // appear in the reply.
            Map<String, MicroserviceRuntimeDetails> statusMap = new HashMap<>();
            for (Map.Entry<String, MisaRiaCommonMicroserviceRuntimeStatus> entry :
                    result.getMisaRiaCommonProcessStatusMap().entrySet()) {
                // A null status value makes the second constructor argument throw
                // NullPointerException, unless the converter has already failed, and the whole
                // call then ends as "Unexpected error occurred."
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
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public MicroserviceOSRuntimeDetails getMicroserviceOSRuntimeDetails(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        try {
            MisaRiaMainTransmissionGetOSProcessAsMicroserviceRuntimeDetailsIn in = new MisaRiaMainTransmissionGetOSProcessAsMicroserviceRuntimeDetailsIn();
            // The name is sent as given. Whether the node knows it is left to the node and its
            // reply.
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
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public MicroserviceLocalRuntimeDetails getMicroserviceLocalRuntimeDetails(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        try {
            // The node returns all local microservices. Filtering by name happens here, not on the
            // node.
            MisaRiaMainTransmissionGetLocalMicroservicesInformationIn in = new MisaRiaMainTransmissionGetLocalMicroservicesInformationIn();
            // A null list in the reply fails at the loop below with NullPointerException, which is
            // wrapped.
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
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public List<String> getMicroserviceServices(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        try {
            MisaRiaMainTransmissionGetMicroserviceRemotelyServicesNamesIn remotelyServicesNamesIn =
                    new MisaRiaMainTransmissionGetMicroserviceRemotelyServicesNamesIn();
            remotelyServicesNamesIn.setMicroserviceName(microserviceName);
            // The only case where the node's answer is checked is the ClassCastException from a
            // reply of a different type.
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
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public MisaRiaMainTransmissionStartNewMicroservicesByNamesOut startMicroservices(MainServerRunnable node, List<String> microserviceNames) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        try {
            MisaRiaMainTransmissionStartNewMicroservicesByNamesIn in = new MisaRiaMainTransmissionStartNewMicroservicesByNamesIn();
            // Start and restart always name this fixed configuration file. Stop, force stop and
            // remove send no file name.
            in.setConfigurationFileName("configuration.yml");
            // The list is copied into an array of its own size. An empty list is sent as an empty
            // array without a local check, and the node decides what that means.
            in.setMicroservicesNames(microserviceNames.toArray(new String[microserviceNames.size()]));
            // The node's reply is returned whole. Callers read the per-name outcome from it,
            // because this method does not inspect it.
            MisaRiaMainTransmissionStartNewMicroservicesByNamesOut out = (MisaRiaMainTransmissionStartNewMicroservicesByNamesOut) this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.START_NEW_MICROSERVICES_BY_NAMES,
                    node,
                    in
            );
            return out;
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public MisaRiaMainTransmissionStopMicroservicesByNamesOut stopMicroservices(MainServerRunnable node, List<String> microserviceNames) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        try {
            MisaRiaMainTransmissionStopMicroservicesByNamesIn in = new MisaRiaMainTransmissionStopMicroservicesByNamesIn();
            // Unlike start and restart, stop needs only the names.
            in.setMicroservicesNames(microserviceNames.toArray(new String[microserviceNames.size()]));
            // The reply is returned whole, as in startMicroservices.
            MisaRiaMainTransmissionStopMicroservicesByNamesOut out = (MisaRiaMainTransmissionStopMicroservicesByNamesOut) this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.STOP_MICROSERVICES_BY_NAMES,
                    node,
                    in
            );
            return out;
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public MisaRiaMainTransmissionStopForceMicroservicesByNamesOut stopForceMicroservices(MainServerRunnable node, List<String> microserviceNames) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        try {
            // Same shape as stopMicroservices, only with the forced input type and operation.
            MisaRiaMainTransmissionStopForceMicroservicesByNamesIn in = new MisaRiaMainTransmissionStopForceMicroservicesByNamesIn();
            // A null list throws NullPointerException here, which is wrapped as "Unexpected error
            // occurred." This holds for all the by-names methods.
            in.setMicroservicesNames(microserviceNames.toArray(new String[microserviceNames.size()]));
            MisaRiaMainTransmissionStopForceMicroservicesByNamesOut out = (MisaRiaMainTransmissionStopForceMicroservicesByNamesOut) this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.STOP_FORCE_MICROSERVICES_BY_NAMES,
                    node,
                    in
            );
            return out;
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public MisaRiaMainTransmissionRestartMicroservicesByNamesOut restartMicroservices(MainServerRunnable node, List<String> microserviceNames) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        try {
            MisaRiaMainTransmissionRestartMicroservicesByNamesIn in = new MisaRiaMainTransmissionRestartMicroservicesByNamesIn();
            // Same fixed configuration file name as startMicroservices, so the two operations read
            // the same configuration.
            in.setConfigurationFileName("configuration.yml");
            in.setMicroservicesNames(microserviceNames.toArray(new String[microserviceNames.size()]));
            // The reply is returned whole, as in startMicroservices.
            MisaRiaMainTransmissionRestartMicroservicesByNamesOut out = (MisaRiaMainTransmissionRestartMicroservicesByNamesOut) this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.RESTART_MICROSERVICES_BY_NAMES,
                    node,
                    in
            );
            return out;
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    @Override
    public MisaRiaMainTransmissionRemoveMicroservicesByNamesOut removeMicroservices(MainServerRunnable node, List<String> microserviceNames) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        try {
            // Removal sends only the names, like stop and force stop.
            MisaRiaMainTransmissionRemoveMicroservicesByNamesIn in = new MisaRiaMainTransmissionRemoveMicroservicesByNamesIn();
            in.setMicroservicesNames(microserviceNames.toArray(new String[microserviceNames.size()]));
            MisaRiaMainTransmissionRemoveMicroservicesByNamesOut out = (MisaRiaMainTransmissionRemoveMicroservicesByNamesOut) this.execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.REMOVE_MICROSERVICES_BY_NAMES,
                    node,
                    in
            );
            return out;
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }

    /**
     * Sends one command to the node through the forwarder and returns its reply as whatever subclass
     * the caller assigns it to. A reply of a different type fails with ClassCastException at the
     * caller's assignment. Each public method's catch (Exception) then wraps it as "Unexpected error
     * occurred."
     */
    private <T extends MisaRiaMainServerTransmissionBaseOutTO> T execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType action, MainServerRunnable node, MisaRiaMainTransmissionBaseInTO dataTO) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // The return type is an unchecked generic, so T is chosen by the caller's assignment or
        // type witness. No try here: the forwarder's exceptions reach the caller's own handler.
        return this.serverTransmissionCommandForwarder.forwardCommand(node, action, dataTO);
    }

    @Override
    public String getMainServerName(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // One GET_MAIN_SERVER_CONFIGURATION per call. For example, a configuration of
        // {MAIN_SERVER={name=n1}} gives "n1". A missing name raises the "has no MAIN_SERVER.name."
        // error, which run passes through unchanged.
        return run(() -> getConfigurationValue(getMainServerConfiguration(node), "MAIN_SERVER", "name"));
    }

    @Override
    public String getMainServerZone(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // Same lookup in the ZONE section. A configuration without ZONE.name fails with "The
        // node's configuration has no ZONE.name."
        return run(() -> getConfigurationValue(getMainServerConfiguration(node), "ZONE", "name"));
    }

    @Override
    public Attributes getMainServerAttributes(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // Sends one configuration command, for the name. The address is read from the node object
        // and needs no round trip.
        return run(() -> addMainServerAttributes(node, new Attributes()));
    }

    @Override
    public Attributes getMainServerRuntimeAttributes(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // Costs one ECHO round trip. STATUS is set only if the echo succeeds.
        return run(() -> addMainServerRuntimeAttributes(node, new Attributes()));
    }

    @Override
    public Attributes getMainServerConfigurationAttributes(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        return run(() -> {
            Attributes attributes = new Attributes();
            // Only the configuration is set. No plain or runtime attributes are added here.
            attributes.setConfiguration(getMainServerConfiguration(node));
            return attributes;
        });
    }

    @Override
    public Attributes getMainServerAllAttributes(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        return run(() -> {
            // Sends three commands in this order: configuration (for the name), ECHO, then
            // configuration again. The name and the attached map therefore come from two separate
            // replies.
            Attributes attributes = addMainServerRuntimeAttributes(node, addMainServerAttributes(node, new Attributes()));
            attributes.setConfiguration(getMainServerConfiguration(node));
            return attributes;
        });
    }

    @Override
    public MainServerLocalRuntimeDetails getMainServerInformation(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // The type witness fixes the reply type inside the lambda. A reply of another type fails
        // with ClassCastException there, and run wraps it.
        return run(() -> new MainServerLocalRuntimeDetails(this.<MisaRiaMainTransmissionGetMainServerInformationOut>execute(
                MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MAIN_SERVER_INFORMATION, node, new MisaRiaMainTransmissionGetMainServerInformationIn())));
    }

    @Override
    public Double getSystemCPULoad(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // The load value is returned exactly as the reply gives it. No scaling or range check is
        // applied.
        return run(() -> getSystemInformation(node).getSystemCpuLoad());
    }

    @Override
    public MainServerMemoryDetails getSystemMemory(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        return run(() -> {
            // One GET_SYSTEM_INFORMATION reply supplies both figures, so total and free memory
            // come from the same answer.
            MisaRiaMainTransmissionGetSystemInformationOut out = getSystemInformation(node);
            return new MainServerMemoryDetails(out.getTotalPhysicalMemorySize(), out.getFreePhysicalMemorySize());
        });
    }

    @Override
    public MisaRiaMainServerProductInformation getMainServerProductInformation(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // The product information object from the reply is returned as it is.
        return run(() -> this.<MisaRiaMainTransmissionGetMainServerProductInformationOut>execute(
                MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MAIN_SERVER_PRODUCT_INFORMATION, node,
                new MisaRiaMainTransmissionGetMainServerProductInformationIn()).getMisaRiaMainServerProductInformation());
    }

    @Override
    public Map<MisaRiaMainServerInZoneConfiguration, MisaRiaMainServerAsPeerStateDetails> getMainServerPeersStatusDetailsWithoutSelf(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // The peers map from the reply is returned without copying. As the operation name says,
        // the node itself is not part of it.
        return run(() -> this.<MisaRiaMainTransmissionGetMainServerPeersStatusDetailsWithoutSelfOut>execute(
                MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MAIN_SERVER_PEERS_STATUS_DETAILS_WITHOUT_SELF, node,
                new MisaRiaMainTransmissionGetMainServerPeersStatusDetailsWithoutSelfIn()).getMisaRiaMainServerPeersStatusDetailsMap());
    }

    @Override
    public Map<String, MisaRiaCommonEventLogEntry> getMainServerEventsLog(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // The event log map from the reply is returned without copying.
        return run(() -> this.<MisaRiaMainTransmissionGetMainServerEventsLogOut>execute(
                MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MAIN_SERVER_EVENTS_LOG, node,
                new MisaRiaMainTransmissionGetMainServerEventsLogIn()).getMisaRiaCommonEventLogEntriesMap());
    }

    @Override
    public boolean isMainServerDeactivated(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // Each flag costs its own GET_MAIN_SERVER_DEACTIVATION_STATUS command. Asking for both
        // flags sends two commands, which may answer from different moments.
        return run(() -> getMainServerDeactivationStatus(node).getDeactivated());
    }

    @Override
    public boolean isMainServerForceDeactivated(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        return run(() -> getMainServerDeactivationStatus(node).getForceDeactivated());
    }

    @Override
    public void activateMainServer(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // The reply is dropped. Only failures, which arrive as exceptions, reach the caller.
        run(() -> execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType.ACTIVATE_MAIN_SERVER, node, new MisaRiaMainTransmissionActivateMainServerIn()));
    }

    @Override
    public void activateForceMainServer(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // Same as activateMainServer, only with the forced input and operation.
        run(() -> execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType.ACTIVATE_FORCE_MAIN_SERVER, node, new MisaRiaMainTransmissionActivateForceMainServerIn()));
    }

    @Override
    public void deactivateMainServer(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // Same as activateMainServer, with the deactivation command.
        run(() -> execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType.DEACTIVATE_MAIN_SERVER, node, new MisaRiaMainTransmissionDeactivateMainServerIn()));
    }

    @Override
    public void deactivateForceMainServer(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // Same as deactivateMainServer, only with the forced input and operation.
        run(() -> execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType.DEACTIVATE_FORCE_MAIN_SERVER, node, new MisaRiaMainTransmissionDeactivateForceMainServerIn()));
    }

    @Override
    public void releaseMainServerLocks(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // The reply is dropped, as in activateMainServer.
        run(() -> execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType.RELEASE_MAIN_SERVER_LOCKS, node, new MisaRiaMainTransmissionReleaseMainServerLocksIn()));
    }

    @Override
    public List<String> getMicroservicesNames(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // Names come from the status map's HashMap, so their order is not defined. The new
        // ArrayList belongs to the caller.
        return run(() -> new ArrayList<>(getMicroservicesRuntimeDetails(node).keySet()));
    }

    @Override
    public MicroserviceRuntimeDetails getMicroserviceRuntimeDetails(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        return run(() -> {
            // Downloads the whole status map and picks one entry. A name that is absent, or that
            // maps to null, raises the "There is no microservice" error, and run passes it through
            // unchanged.
            MicroserviceRuntimeDetails details = getMicroservicesRuntimeDetails(node).get(microserviceName);
            if (details == null) {
                throw new ServerCommandRunnerException("There is no microservice " + microserviceName + " on the node.");
            }
            return details;
        });
    }

    @Override
    public Boolean isMicroserviceDeactivated(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        return run(() -> {
            MisaRiaMainTransmissionGetMicroserviceDeactivationStatusIn in = new MisaRiaMainTransmissionGetMicroserviceDeactivationStatusIn();
            in.setMicroserviceName(microserviceName);
            // The flag from the reply is returned as it is, including whatever null the node may
            // send.
            return this.<MisaRiaMainTransmissionGetMicroserviceDeactivationStatusOut>execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MICROSERVICE_DEACTIVATION_STATUS, node, in).getDeactivated();
        });
    }

    /**
     * Null when the node gives no local information for the microservice.
     */
    @Override
    public Boolean isMicroserviceAvailable(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // Goes through getMicroserviceLocalRuntimeDetails, so the node's whole local list is
        // fetched and then filtered here by name.
        return run(() -> getMicroserviceLocalRuntimeDetails(node, microserviceName).isAvailable());
    }

    @Override
    public void activateMicroservice(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        run(() -> {
            MisaRiaMainTransmissionActivateMicroserviceIn in = new MisaRiaMainTransmissionActivateMicroserviceIn();
            in.setMicroserviceName(microserviceName);
            // The reply is returned only to satisfy Call. activateMicroservice then discards it.
            return execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType.ACTIVATE_MICROSERVICE, node, in);
        });
    }

    @Override
    public void deactivateMicroservice(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        run(() -> {
            MisaRiaMainTransmissionDeactivateMicroserviceIn in = new MisaRiaMainTransmissionDeactivateMicroserviceIn();
            in.setMicroserviceName(microserviceName);
            // As in activateMicroservice, only the outcome of the call matters.
            return execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType.DEACTIVATE_MICROSERVICE, node, in);
        });
    }

    @Override
    public Attributes getMicroserviceAttributes(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // Sends one status-map command, and only as an existence check. An unknown name fails
        // before any attribute is set.
        return run(() -> addMicroserviceAttributes(node, microserviceName, new Attributes()));
    }

    @Override
    public Attributes getMicroserviceRuntimeAttributes(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // Sends three commands: the status map, the local information and the OS process details.
        return run(() -> addMicroserviceRuntimeAttributes(node, microserviceName, new Attributes()));
    }

    @Override
    public Attributes getMicroserviceConfigurationAttributes(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        return run(() -> {
            Attributes attributes = new Attributes();
            // Only the configuration is set here, with no existence check before it.
            attributes.setConfiguration(getMicroserviceConfiguration(node, microserviceName));
            return attributes;
        });
    }

    @Override
    public Attributes getMicroserviceJavaPropertiesAttributes(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        return run(() -> {
            Attributes attributes = new Attributes();
            // Only the Java properties are set here, with no existence check before it.
            attributes.setJavaProperties(getMicroserviceJavaProperties(node, microserviceName));
            return attributes;
        });
    }

    @Override
    public Attributes getMicroserviceAllAttributes(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        return run(() -> {
            // Sends six commands in order: status map, status map again, local information, OS
            // details, configuration and Java properties. An unknown name fails at the first one,
            // before any of the others are sent.
            Attributes attributes = addMicroserviceRuntimeAttributes(node, microserviceName, addMicroserviceAttributes(node, microserviceName, new Attributes()));
            attributes.setConfiguration(getMicroserviceConfiguration(node, microserviceName));
            attributes.setJavaProperties(getMicroserviceJavaProperties(node, microserviceName));
            return attributes;
        });
    }

    @Override
    public Map<String, Map<String, LinkedList<MisaRiaCommonBalancerConnectionToServerConfiguration>>> getMicroserviceServiceRepository(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        return run(() -> {
            MisaRiaMainTransmissionGetMicroserviceServiceRepositoryIn in = new MisaRiaMainTransmissionGetMicroserviceServiceRepositoryIn();
            in.setMicroserviceName(microserviceName);
            // The nested repository map from the reply is returned without copying.
            return this.<MisaRiaMainTransmissionGetMicroserviceServiceRepositoryOut>execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MICROSERVICE_SERVICE_REPOSITORY, node, in).getMisaRiaCommonBalancerConnectionToServerConfigurationMap();
        });
    }

    @Override
    public MisaRiaMainServerTransmissionBaseOutTO startAndActivateMicroservices(MainServerRunnable node, String microservicesNamesPattern) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        return run(() -> {
            MisaRiaMainTransmissionStartAndActivateMicroservicesIn in = new MisaRiaMainTransmissionStartAndActivateMicroservicesIn();
            // The same fixed configuration file name as startMicroservices.
            in.setConfigurationFileName("configuration.yml");
            // The pattern is sent unchanged. Matching it against microservice names is done by the
            // node.
            in.setMicroservicesNamesPattern(microservicesNamesPattern);
            // The reply is returned through its base type, so callers that need more must cast it
            // themselves.
            return execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType.START_AND_ACTIVATE_MICROSERVICES, node, in);
        });
    }

    @Override
    public List<String> getTechnicalMicroservicesNames(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // The names are copied into a new ArrayList. A null collection in the reply fails here
        // with NullPointerException, which run wraps.
        return run(() -> new ArrayList<>(this.<MisaRiaMainTransmissionGetTechnicalMicroservicesNamesOut>execute(
                MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_TECHNICAL_MICROSERVICES_NAMES, node,
                new MisaRiaMainTransmissionGetTechnicalMicroservicesNamesIn()).getTechnicalMicroservicesNames()));
    }

    @Override
    public List<String> getTechnicalMicroserviceCommandNames(MainServerRunnable node, String technicalMicroserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        return run(() -> {
            MisaRiaMainTransmissionGetTechnicalMicroserviceCommandsNamesIn in = new MisaRiaMainTransmissionGetTechnicalMicroserviceCommandsNamesIn();
            in.setTechnicalMicroserviceName(technicalMicroserviceName);
            // Copied like the technical microservice names. A null collection from the node is
            // wrapped in the same way.
            return new ArrayList<>(this.<MisaRiaMainTransmissionGetTechnicalMicroserviceCommandsNamesOut>execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_TECHNICAL_MICROSERVICE_COMMANDS_NAMES, node, in).getCommandsNames());
        });
    }

    @Override
    public void technicalMicroserviceExecuteCommand(MainServerRunnable node, String technicalMicroserviceName, String commandName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        run(() -> {
            MisaRiaMainTransmissionTechnicalMicroserviceExecuteCommandIn in = new MisaRiaMainTransmissionTechnicalMicroserviceExecuteCommandIn();
            in.setTechnicalMicroserviceName(technicalMicroserviceName);
            in.setCommandName(commandName);
            // The reply is dropped by the void caller. Only failures reach the caller.
            return execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType.TECHNICAL_MICROSERVICE_EXECUTE_COMMAND, node, in);
        });
    }

    @Override
    public TechnicalMicroserviceOSRuntimeDetails getTechnicalMicroserviceOSRuntimeDetails(MainServerRunnable node, String technicalMicroserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        return run(() -> {
            MisaRiaMainTransmissionGetOSProcessAsTechnicalMicroserviceRuntimeDetailsIn in = new MisaRiaMainTransmissionGetOSProcessAsTechnicalMicroserviceRuntimeDetailsIn();
            in.setTechnicalMicroserviceName(technicalMicroserviceName);
            // The technical runtime detail from the reply is wrapped as it is, with no check.
            return new TechnicalMicroserviceOSRuntimeDetails(this.<MisaRiaMainTransmissionGetOSProcessAsTechnicalMicroserviceRuntimeDetailsOut>execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_OS_PROCESS_AS_TECHNICAL_MICROSERVICE_RUNTIME_DETAILS, node, in).getMisaRiaCommonOSProcessAsTechnicalRuntimeDetail());
        });
    }

    @Override
    public MisaRiaTechnicalConfiguration getTechnicalMicroserviceConfiguration(MainServerRunnable node, String technicalMicroserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        return run(() -> {
            MisaRiaMainTransmissionGetTechnicalMicroserviceConfigurationIn in = new MisaRiaMainTransmissionGetTechnicalMicroserviceConfigurationIn();
            in.setTechnicalMicroserviceName(technicalMicroserviceName);
            // The technical configuration object from the reply is returned as it is.
            return this.<MisaRiaMainTransmissionGetTechnicalMicroserviceConfigurationOut>execute(
                    MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_TECHNICAL_MICROSERVICE_CONFIGURATION, node, in).getMisaRiaTechnicalConfiguration();
        });
    }

    private MisaRiaMainTransmissionGetSystemInformationOut getSystemInformation(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // No try of its own. Both callers run inside run lambdas, which wrap anything unexpected.
        return execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_SYSTEM_INFORMATION, node, new MisaRiaMainTransmissionGetSystemInformationIn());
    }

    private MisaRiaMainTransmissionGetMainServerDeactivationStatusOut getMainServerDeactivationStatus(MainServerRunnable node) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // No try of its own. It is called only from inside run lambdas.
        return execute(MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MAIN_SERVER_DEACTIVATION_STATUS, node, new MisaRiaMainTransmissionGetMainServerDeactivationStatusIn());
    }

    private Map<String, String> getMicroserviceJavaProperties(MainServerRunnable node, String microserviceName) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // No try of its own. Both callers build attributes inside run.
        MisaRiaMainTransmissionGetMicroserviceJavaPropertiesIn in = new MisaRiaMainTransmissionGetMicroserviceJavaPropertiesIn();
        in.setMicroserviceName(microserviceName);
        return this.<MisaRiaMainTransmissionGetMicroserviceJavaPropertiesOut>execute(
                MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MICROSERVICE_JAVA_PROPERTIES, node, in).getJavaPropertiesMap();
    }

    /**
     * Reads configuration[section][key], e.g. MAIN_SERVER.name.
     */
    private static String getConfigurationValue(Map<String, Object> configuration, String section, String key) throws ServerCommandRunnerException {
        // A section that is missing, null or not a Map yields null, just like a missing key. Both
        // cases end in the exception below.
        Object value = configuration.get(section) instanceof Map ? ((Map<?, ?>) configuration.get(section)).get(key) : null;
        if (value == null) {
            // For example, a section "ZONE" and a key "name" give "The node's configuration has no
            // ZONE.name."
            throw new ServerCommandRunnerException("The node's configuration has no " + section + "." + key + ".");
        }
        // Values that are not strings are turned into text. For example, an Integer 8080 becomes
        // "8080".
        return value.toString();
    }

    /**
     * The node's plain attributes, as the older console kept them for a node.
     */
    private Attributes addMainServerAttributes(MainServerRunnable node, Attributes attributes) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // A fixed type text that sets node entries apart from microservice entries, which get
        // "microservice".
        attributes.setAttribute(Attribute.OBJECT_TYPE, "node");
        // Needs one configuration round trip. A missing MAIN_SERVER.name fails the whole build
        // here.
        attributes.setAttribute(Attribute.NAME, getMainServerName(node));
        // Read from the local node object. No command is sent for it.
        attributes.setAttribute(Attribute.ADDRESS, node.getAddress());
        attributes.setAttribute(Attribute.TYPE, "static");
        return attributes;
    }

    /**
     * A node that answers the echo is CONNECTED; one that cannot be reached gives ServerCommandRunnerNotConnectedException.
     */
    private Attributes addMainServerRuntimeAttributes(MainServerRunnable node, Attributes attributes) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // If the echo fails, its exception leaves this method before STATUS is set, so no other
        // STATUS text is ever written here.
        echoServer(node);
        attributes.setAttribute(RuntimeAttribute.STATUS, NodeStatus.CONNECTED.toString());
        return attributes;
    }

    /**
     * The microservice's plain attributes, once the node has confirmed that it holds the microservice.
     */
    private Attributes addMicroserviceAttributes(MainServerRunnable node, String microserviceName, Attributes attributes) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // The details are thrown away. The call only checks that the microservice exists, by
        // throwing if it does not.
        getMicroserviceRuntimeDetails(node, microserviceName);
        attributes.setAttribute(Attribute.OBJECT_TYPE, "microservice");
        attributes.setAttribute(Attribute.NAME, microserviceName);
        attributes.setAttribute(Attribute.TYPE, "dynamic");
        return attributes;
    }

    /**
     * Status ("*" marks a distributed, not yet started microservice), type, the JVM figures the node reports and the
     * service port and process id of its OS process. Figures the node does not give are left out.
     */
    private Attributes addMicroserviceRuntimeAttributes(MainServerRunnable node, String microserviceName, Attributes attributes) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // A second status-map download, separate from the one made by addMicroserviceAttributes in
        // getMicroserviceAllAttributes.
        MicroserviceRuntimeDetails runtimeDetails = getMicroserviceRuntimeDetails(node, microserviceName);
        // A null distributed flag counts as false. For example, a status that reads "stopped" with
        // the flag TRUE becomes "STOPPED*". toUpperCase here uses the default locale.
        attributes.setAttribute(RuntimeAttribute.STATUS, runtimeDetails.getStatus().toString().toUpperCase() + (Boolean.TRUE.equals(runtimeDetails.isDistributed()) ? "*" : ""));
        attributes.setAttribute(RuntimeAttribute.MICRO_TYPE, runtimeDetails.getType().getName());
        // For an unknown name this wraps null, so the figures below depend on how that wrapper
        // answers for missing details.
        MicroserviceLocalRuntimeDetails details = getMicroserviceLocalRuntimeDetails(node, microserviceName);
        // toText passes null through unchanged, so a figure the node did not give reaches
        // setAttribute as null, not as the text "null".
        attributes.setAttribute(RuntimeAttribute.JLRMC_ACTIVE_THREADS, toText(details.getJLRMCActiveThreads()));
        attributes.setAttribute(RuntimeAttribute.JLRMC_MAX_THREADS, toText(details.getJLRMCMaxThreads()));
        attributes.setAttribute(RuntimeAttribute.QUEUE_ACTIVE_THREADS, toText(details.getQueueActiveThreads()));
        attributes.setAttribute(RuntimeAttribute.QUEUE_MAX_THREADS, toText(details.getQueueMaxThreads()));
        attributes.setAttribute(RuntimeAttribute.SERVLET_ACTIVE_THREADS, toText(details.getServletActiveThreads()));
        attributes.setAttribute(RuntimeAttribute.SERVLET_MAX_THREADS, toText(details.getServletMaxThreads()));
        attributes.setAttribute(RuntimeAttribute.JVM_TOTAL_MEMORY, toText(details.getTotalMemory()));
        attributes.setAttribute(RuntimeAttribute.JVM_MAX_MEMORY, toText(details.getMaxMemory()));
        attributes.setAttribute(RuntimeAttribute.JVM_FREE_MEMORY, toText(details.getFreeMemory()));
        attributes.setAttribute(RuntimeAttribute.JVM_PROCESS_CPU_LOAD, toText(details.getCpuLoad()));
        // Availability goes through the same null-keeping conversion as the thread and memory
        // figures.
        attributes.setAttribute(RuntimeAttribute.IS_AVAILABLE, toText(details.isAvailable()));
        // A third round trip, this time for the OS process. A null details object skips both
        // attributes below.
        MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails osDetails = getMicroserviceOSRuntimeDetails(node, microserviceName).getRuntimeDetails();
        if (osDetails != null) {
            // A port of zero or less is treated as not reported, and the attribute is not set.
            if (osDetails.getServicePort() > 0) {
                attributes.setAttribute(RuntimeAttribute.SERVICE_PORT, String.valueOf(osDetails.getServicePort()));
            }
            // A null or empty process id leaves PROCESS_ID unset.
            if (osDetails.getProcessId() != null && !osDetails.getProcessId().isEmpty()) {
                attributes.setAttribute(RuntimeAttribute.PROCESS_ID, osDetails.getProcessId());
            }
        }
        return attributes;
    }

    private static String toText(Object value) {
        // Unlike String.valueOf, which would give "null", this keeps null as null.
        return value != null ? value.toString() : null;
    }

    /**
     * Lets lambdas throw checked exceptions, such as those from execute, so run can sort them.
     */
    private interface Call<T> {
        T call() throws Exception;
    }

    /**
     * Runs one public operation: its own exceptions pass unchanged, anything else is wrapped once, as in every
     * public method.
     */
    private static <T> T run(Call<T> call) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        try {
            // The lambda's own ServerCommandRunnerException, such as the "no microservice" error,
            // reaches the caller unchanged. Anything else thrown inside, such as a
            // ClassCastException or a NullPointerException, is wrapped once.
            return call.call();
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerCommandRunnerException("Unexpected error occurred.", e);
        }
    }
}
