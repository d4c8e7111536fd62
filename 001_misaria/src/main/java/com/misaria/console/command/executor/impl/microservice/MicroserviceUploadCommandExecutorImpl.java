/*
 * Uploads a microservice packaged as a zip file to every node matching a name in the current cloud
 * and zone. processArguments takes the file path and an optional node name, falling back to the
 * context node. doExecuteCommand then checks the context and resolves the file. Next it derives
 * the microservice name from the zip's single top-level directory and refreshes the object tree
 * silently. It uploads through the server command runner node by node, then refreshes again.
 * UNAVAILABLE nodes and microservices recorded as DISABLED are skipped, and the first upload
 * failure ends the command.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.command.executor.impl.RefreshCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.ServerCommandRunner;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.status.MicroserviceStatus;
import com.misaria.console.internal.model.status.NodeStatus;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.FileLocationUtil;
import com.misaria.impl.util.communication.function.PrintStreamFunction;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Implementation of command executor for microservice upload command.
 */
public class MicroserviceUploadCommandExecutorImpl extends BaseCommandExecutor {

    private NodeRepository nodeRepository;
    private MicroserviceRepository microserviceRepository;
    private ServerCommandRunner serverCommandRunner;
    private PrintStreamFunction printStream;

    private String filePath;
    private String nodeName;

    public MicroserviceUploadCommandExecutorImpl(ComponentContainer componentContainer,
            List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        nodeRepository = componentContainer.getBean(NodeRepository.class);
        microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
        serverCommandRunner = componentContainer.getBean(ServerCommandRunner.class);
        printStream = componentContainer.getBean(PrintStreamFunction.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Accepts one or two arguments. Separators become '/' so that the later contains("/") test
        // treats a Windows path such as dist\svc.zip like dist/svc.zip. Without a second argument
        // the node comes from the context path and may be null, which doExecuteCommand reports.
        if (arguments.size() < 1) {
            throw new CommandSyntaxException("File path required.");
        } else if (arguments.size() > 2) {
            throw new CommandSyntaxException("Too many arguments.");
        }
        filePath = arguments.get(0).replace(File.separatorChar, '/');
        nodeName = arguments.size() > 1 ? arguments.get(1) : getConsoleContext().getContextPath().getNodeName();
    }

    @Override
    protected int doExecuteCommand() {
        String cloudName = getConsoleContext().getContextPath().getCloudName();
        if (cloudName == null || cloudName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        String zoneName = getConsoleContext().getContextPath().getZoneName();
        if (zoneName == null || zoneName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine zone name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        if (nodeName == null || nodeName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine node name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        if (filePath == null || filePath.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine file path.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        File file = null;
        // A bare file name with no '/' is looked for first in the upload directory. If it is not
        // there, or the argument already has a directory part, the path is used as given, relative
        // to the working directory when not absolute. For example, svc.zip tries the upload
        // directory copy, then ./svc.zip.
        if (!filePath.contains("/")) {
            file = new File(FileLocationUtil.UPLOAD_DIRECTORY + File.separator + filePath);
        }
        if (file == null || !file.exists()) {
            file = new File(filePath);
        }
        if (!file.exists()) {
            getConsoleWriter().stdErrPrintln("File " + file.getAbsolutePath() + " does not exist.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        ZipFile zipFile;
        try {
            zipFile = new ZipFile(file);
        } catch (IOException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error while opening zip file for reading. Caused by: " +
                    e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        String microserviceName = null;
        Enumeration<? extends ZipEntry> entries;
        try {
            // Collections.list drains the entries into a list, so the loop below can run after the
            // finally block has closed the zip. The finally closes the zip even when reading the
            // entries throws.
            entries = Collections.enumeration(Collections.list(zipFile.entries()));
        } finally {
            closeZipFile(zipFile);
        }
        // The microservice name is the text before the first '/' of each entry, and every entry
        // must share it. For example, svc/ and svc/bin/run.sh give svc, whereas adding other/x or
        // a top-level readme.txt fails the command.
        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = entries.nextElement();
            int indexOf = zipEntry.getName().indexOf("/");
            if (indexOf > 0) {
                String topLevelDirectoryName = zipEntry.getName().substring(0, indexOf);
                if (microserviceName == null) {
                    microserviceName = topLevelDirectoryName;
                } else if (!microserviceName.equals(topLevelDirectoryName)) {
                    getConsoleWriter().stdErrPrintln("Zip file should contain only one top level directory.");
                    return CommandExecutionResult.EXECUTION_ERROR;
                }
            } else if (zipEntry.isDirectory()) {
                microserviceName = zipEntry.getName();
            } else {
                getConsoleWriter().stdErrPrintln("Zip file should contain only one top level directory "
                        + "and no files at top level.");
                return CommandExecutionResult.EXECUTION_ERROR;
            }
        }
        // An archive with no entries leaves the name null and ends the command here.
        if (microserviceName == null || microserviceName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine microservice name from zip file.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // we are refreshing the object tree
        boolean enabledPrinting = getConsoleWriter().getEnabledPrinting();
        // Printing is switched off so the refresh output stays hidden, then restored to its
        // previous value before the upload messages.
        getConsoleWriter().setEnabledPrinting(false);
        RefreshCommandExecutorImpl refreshCommandExecutor;
        try {
            // The refresh executor is built with no arguments. Its first run lets the node and
            // microservice lookups below read a refreshed object tree, and it runs again once the
            // uploads finish.
            refreshCommandExecutor = new RefreshCommandExecutorImpl(getComponentContainer(), Collections
                    .emptyList());
        } catch (CommandSyntaxException e) {
            getActionsLogger().error("This error should never happen.");
            getActionsLogger().error(e);
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        refreshCommandExecutor.execute();
        getConsoleWriter().setEnabledPrinting(enabledPrinting);

        List<Node> nodes;
        try {
            // getByTypedName returns a list, so one typed node name can cover several nodes, each
            // handled in turn. A name with no match is reported as an error before any upload.
            nodes = nodeRepository.getByTypedName(cloudName, zoneName, nodeName);
        } catch (ObjectNotFoundException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error getting node. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        boolean foundAtLeastOne = false;
        for (Node node : nodes) {
            printStream.println("Uploading microservices on " + node.getName() + ":");

            // UNAVAILABLE nodes are skipped and do not count toward foundAtLeastOne.
            if (node.getStatus().equals(NodeStatus.UNAVAILABLE)) {
                printStream.println("Skipping node due to its status: "
                        + node.getStatus().toString().toLowerCase() + ".");
                continue;
            }
            try {
                // A microservice already recorded as DISABLED on this node is left alone. When
                // none is recorded, ObjectNotFoundException is ignored and the upload goes ahead
                // as a new one.
                Microservice microservice = microserviceRepository.get(Microservice.id(cloudName, zoneName,
                        node.getName(), microserviceName));
                if (microservice.getStatus().equals(MicroserviceStatus.DISABLED)) {
                    printStream.println("Microservice " + microservice.getHumanReadableId()
                            + " won't be uploaded. (" + microservice.getStatusAsString() + ")");
                    continue;
                }
            } catch (ObjectNotFoundException e) {
                // We can continue
            }
            try {
                // The first failing node ends the command: later nodes are not tried and the
                // closing refresh does not run.
                serverCommandRunner.uploadMicroservice(node, microserviceName, file);
            } catch (ServerCommandRunnerException e) {
                getActionsLogger().error(e);
                getConsoleWriter().stdErrPrintln("Error while uploading microservice on node "
                        + node.getName() + ". Caused by: " + e.getMessage());
                return CommandExecutionResult.EXECUTION_ERROR;
            }
            getConsoleWriter().stdOutPrintln(Microservice.humanReadableId(cloudName, zoneName, node.getName(),
                    microserviceName) + ": microservice uploaded correctly");
            foundAtLeastOne = true;
        }
        // Reached when the node list was empty or every node was skipped for its status or a
        // disabled microservice, so nothing was uploaded.
        if (!foundAtLeastOne) {
            getConsoleWriter().stdOutPrintln("No active nodes found to proceed action.");
        }
        // This second refresh runs under the restored printing setting, unlike the silent one
        // before the uploads.
        refreshCommandExecutor.execute();

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    private void closeZipFile(ZipFile zipFile) {
        try {
            // A close failure is logged rather than thrown, so it cannot replace an exception from
            // the try block it guards or stop the command.
            zipFile.close();
        } catch (IOException e) {
            getActionsLogger().error(e);
        }
    }
}
