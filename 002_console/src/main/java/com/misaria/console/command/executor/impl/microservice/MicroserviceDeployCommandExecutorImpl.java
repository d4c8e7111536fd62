/*
 * Deploys microservice zip archives from a configured repository to the main server node. execute
 * validates the repository name and expands a path ending in '*' into a list of .zip paths through
 * RepositoryUtil. It then echoes the node once and runs executeForOnePath for each path,
 * collecting a "deployed" flag and an optional error per path into a named group output.
 * executeForOnePath downloads the archive to a temporary file and takes the microservice name from
 * the zip's single top-level directory. It uploads the archive and then restarts the service if it
 * is running, or starts it otherwise; the temporary file is deleted in a finally block once the
 * download has succeeded.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.output.impl.GroupedCommandOutput;
import com.misaria.console.command.output.impl.KeyValueCommandOutput;
import com.misaria.console.command.output.impl.NamedGroupCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.command.runner.exception.CommandInterruptedException;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.RepositoryDefinitionConfiguration;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.translation.TranslationBundle;
import com.misaria.console.util.RepositoryUtil;
import com.misaria.console.util.StringUtil;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.microservice.types.MicroserviceStatus;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MicroserviceDeployCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

    /**
     * Key looked up in the repository definition map; an unknown key stops execute before any path
     * is resolved.
     */
    private final String repositoryName;

    /**
     * Either a literal path or a path whose only '*' is its last character.
     */
    private final String filePath;

    public MicroserviceDeployCommandExecutorImpl(ComponentContainer componentContainer, String repositoryName, String filePath) {
        super(componentContainer);

        this.repositoryName = repositoryName;
        this.filePath = filePath;
    }

    /**
     * Setup failures return an error result, but once the loop starts the result is always
     * executedCorrectly, even if every path failed; per-path failures appear only in the output
     * groups.
     */
    @Override
    public CommandResult execute() {
        // check if repository can be found
        if (!consoleConfiguration.getRepositoryConfiguration().getRepositoryDefinitionConfigurationMap().containsKey(repositoryName)) {
            actionsLogger.error(TranslationBundle.getInstance().translate("microservice.deploy.error.no_repository", repositoryName));
            return CommandResult.executedWithError("microservice.deploy.error.no_repository", repositoryName);
        }

        RepositoryDefinitionConfiguration repositoryDefinitionConfiguration = consoleConfiguration.getRepositoryConfiguration().getRepositoryDefinitionConfigurationMap().get(repositoryName);

        // try resolve paths
        List<String> filePaths;

        // Example with "/" as separator: "builds/svc-*" gives the prefix "builds/svc-" with the
        // separator at 6, so the parent is "builds" and the name start is "svc-". "/svc*" gives
        // parent "/" and start "svc", and "svc*" gives parent "." and start "svc".
        int firstWildcardPosition = filePath.indexOf("*");

        if (firstWildcardPosition >= 0) {
            if (firstWildcardPosition != filePath.length() - 1) {
                // only at end supported
                actionsLogger.error(TranslationBundle.getInstance().translate("microservice.deploy.error.wildcard_only_on_end"));
                return CommandResult.executedWithError("microservice.deploy.error.wildcard_only_on_end");
            }

            String typedPathWithoutWildcard = filePath.substring(0, firstWildcardPosition);
            int lastIndexOfSeparator = typedPathWithoutWildcard.lastIndexOf(File.separator);

            String parentDirectoryPath;
            if (lastIndexOfSeparator > 0) {
                parentDirectoryPath = typedPathWithoutWildcard.substring(0, lastIndexOfSeparator);
            } else if (lastIndexOfSeparator == 0) {
                parentDirectoryPath = File.separator;
            } else {
                parentDirectoryPath = ".";
            }

            String fileNameStart;
            if (lastIndexOfSeparator >= 0) {
                if (lastIndexOfSeparator + 1 <= typedPathWithoutWildcard.length()) {
                    fileNameStart = typedPathWithoutWildcard.substring(lastIndexOfSeparator + 1);
                } else {
                    fileNameStart = "";
                }
            } else {
                fileNameStart = typedPathWithoutWildcard;
            }

            // The parent is checked as a local directory through java.io.File before
            // RepositoryUtil is asked to list it.
            File parentDirectory = new File(parentDirectoryPath);
            if (!parentDirectory.isDirectory()) {
                actionsLogger.error(TranslationBundle.getInstance().translate("microservice.deploy.error.parent_directory_error"));
                return CommandResult.executedWithError("microservice.deploy.error.parent_directory_error");
            }

            try {
                // Passes the parent path, the name start and the ".zip" suffix to RepositoryUtil;
                // any Throwable becomes an error result that names the repository.
                filePaths = RepositoryUtil.listFilePathsForPath(
                        componentContainer,
                        repositoryDefinitionConfiguration,
                        parentDirectoryPath,
                        fileNameStart,
                        ".zip"
                );
            } catch (Throwable e) {
                actionsLogger.error(TranslationBundle.getInstance().translate("microservice.deploy.error.listing_files", repositoryName, e.getMessage()), e);
                return CommandResult.executedWithError("microservice.deploy.error.listing_files", repositoryName, e.getMessage());
            }

            if (filePaths.isEmpty()) {
                actionsLogger.error(TranslationBundle.getInstance().translate("microservice.deploy.error.no_zip_files"));
                return CommandResult.executedWithError("microservice.deploy.error.no_zip_files");
            }
        } else {
            // Without a wildcard the path is used as given, with no existence or extension check
            // here; problems surface later as a download or zip-reading error for that path.
            filePaths = Collections.singletonList(filePath);
        }

        // trial connection with node
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
        try {
            // A single echo before the loop makes an unreachable node fail the whole command
            // instead of each path separately. A runner error maps to the "echo.error" key, while
            // a not-connected error uses its raw message.
            serverCommandRunner.echoServer(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("echo.error", node.getHumanReadableId());
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(node.getHumanReadableId() + ": " + e.getMessage());
        }

        NamedGroupCommandOutput namedGroupCommandOutput = new NamedGroupCommandOutput();

        // The loop variable shadows the filePath field, and each resolved path becomes the group
        // name in the output.
        for (String filePath : filePaths) {
            String error = executeForOnePath(repositoryDefinitionConfiguration, filePath);

            KeyValueCommandOutput keyValueCommandOutput = new KeyValueCommandOutput();
            keyValueCommandOutput.put("deployed", error == null ? "yes" : "no");
            if (error != null) {
                keyValueCommandOutput.put("error", error);
            }
            GroupedCommandOutput groupedCommandOutput = new GroupedCommandOutput();
            groupedCommandOutput.add(keyValueCommandOutput);

            namedGroupCommandOutput.putGroup(filePath, groupedCommandOutput);
        }

        return CommandResult.executedCorrectly(namedGroupCommandOutput);
    }

    /**
     * Returns null on success or a translated error message on failure. It can also throw
     * CommandInterruptedException, which escapes the loop in execute.
     */
    private String executeForOnePath(RepositoryDefinitionConfiguration repositoryDefinitionConfiguration, String filePath) {
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
        String nodeName;
        try {
            // The node name is used only in messages; if it can't be fetched, the error is logged
            // and the node's human-readable id is used instead.
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        // download zip file to local temporary location
        printStream.stdOutPrintln("microservice.deploy.info.microservice_uploading", nodeName, filePath);

        File microserviceFile;
        try {
            // Any Throwable during download is logged and returned as an error message; no temp
            // file exists yet, so the finally block below is not reached.
            microserviceFile = RepositoryUtil.downloadFileForUploadAndGetTempPath(componentContainer, repositoryDefinitionConfiguration, filePath);
        } catch (Throwable th) {
            actionsLogger.error(th);
            return TranslationBundle.getInstance().translate("microservice.deploy.error.downloading_file", repositoryName, filePath, th.getMessage());
        }

        try {
            // Interruption is checked after the download, after the upload and after the status
            // query. A thrown CommandInterruptedException still runs the finally block that
            // deletes the temp file.
            if (Thread.currentThread().isInterrupted()) {
                throw new CommandInterruptedException();
            }
            // check content
            String microserviceName = null;

            ZipFile zipFile;
            try {
                zipFile = new ZipFile(microserviceFile);
            } catch (IOException e) {
                actionsLogger.error(e);
                return TranslationBundle.getInstance().translate("microservice.deploy.error.reading_file", e.getMessage());
            }

            try {
                Enumeration<? extends ZipEntry> zipEntryEnumeration = zipFile.entries();

                while (zipEntryEnumeration.hasMoreElements()) {
                    ZipEntry zipEntry = zipEntryEnumeration.nextElement();

                    // Each entry must sit under one common top-level directory. Example: "svc/"
                    // and "svc/lib/a.jar" give the name "svc", a later "other/x" returns the
                    // more-than-one-directory error, and a root-level file such as "readme.txt"
                    // returns the same error.
                    int firstSlash = zipEntry.getName().indexOf("/");

                    if (firstSlash > 0) {
                        String topLevelDirectoryName = zipEntry.getName().substring(0, firstSlash);

                        // The first top-level directory seen fixes the name; any later entry with
                        // a different top-level directory rejects the archive.
                        if (microserviceName == null) {
                            microserviceName = topLevelDirectoryName;
                        } else {
                            if (!microserviceName.equals(topLevelDirectoryName)) {
                                return TranslationBundle.getInstance().translate("microservice.deploy.error.zip_file_more_than_one_directory");
                            }
                        }
                    } else {
                        if (zipEntry.isDirectory()) {
                            microserviceName = zipEntry.getName();
                        } else {
                            return TranslationBundle.getInstance().translate("microservice.deploy.error.zip_file_more_than_one_directory");
                        }
                    }
                }
            } finally {
                // Failures while closing the zip are logged only and do not fail the deploy.
                try {
                    zipFile.close();
                } catch (Throwable th) {
                    actionsLogger.error(th);
                }
            }

            // An archive with no entries leaves the name null and is rejected here, before
            // anything is uploaded.
            if (microserviceName == null || microserviceName.isEmpty()) {
                return TranslationBundle.getInstance().translate("microservice.deploy.error.no_microservice_name");
            }

            // upload file with microservice
            try {
                // The upload sends the downloaded temp file under the name derived from the zip's
                // top-level directory.
                serverCommandRunner.uploadMicroservice(node, microserviceName, microserviceFile);
            } catch (ServerCommandRunnerException e) {
                actionsLogger.error(e);
                return TranslationBundle.getInstance().translate(
                        "microservice.deploy.error.upload_microservice",
                        StringUtil.microserviceHumanReadableId(nodeName, microserviceName),
                        e.getMessage()
                );
            } catch (ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                return TranslationBundle.getInstance().translate(nodeName + ": " + e.getMessage());
            }

            // Runs only after a successful upload, before the runtime status is queried.
            serverTransmissionCommandForwarder.clearCache();

            // restart microservice if is started
            MicroserviceRuntimeDetails microserviceRuntimeDetails;

            if (Thread.currentThread().isInterrupted()) {
                throw new CommandInterruptedException();
            }

            try {
                microserviceRuntimeDetails = serverCommandRunner.getMicroserviceRuntimeDetails(node, microserviceName);
            } catch (ServerCommandRunnerException e) {
                actionsLogger.error(e);
                return TranslationBundle.getInstance().translate(
                        "microservice.deploy.error.get_microservice_runtime_details",
                        StringUtil.microserviceHumanReadableId(nodeName, microserviceName),
                        e.getMessage()
                );
            } catch (ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                return TranslationBundle.getInstance().translate(nodeName + ": " + e.getMessage());
            }

            if (Thread.currentThread().isInterrupted()) {
                throw new CommandInterruptedException();
            }

            // Only RUNNING leads to a restart; every other status leads to a start call for the
            // same single name.
            MicroserviceStatus status = microserviceRuntimeDetails.getStatus();

            if (status.equals(MicroserviceStatus.RUNNING)) {
                printStream.stdOutPrintln("microservice.deploy.info.microservice_restarting", StringUtil.microserviceHumanReadableId(nodeName, microserviceName));

                try {
                    serverCommandRunner.restartMicroservices(node, Collections.singletonList(microserviceName));
                } catch (ServerCommandRunnerException e) {
                    actionsLogger.error(e);
                    return TranslationBundle.getInstance().translate(
                            "microservice.deploy.error.restarting_microservice",
                            StringUtil.microserviceHumanReadableId(nodeName, microserviceName),
                            e.getMessage()
                    );
                } catch (ServerCommandRunnerNotConnectedException e) {
                    actionsLogger.error(e);
                    return TranslationBundle.getInstance().translate(nodeName + ": " + e.getMessage());
                }
            } else {
                printStream.stdOutPrintln(TranslationBundle.getInstance().translate("microservice.deploy.info.microservice_starting", StringUtil.microserviceHumanReadableId(nodeName, microserviceName)));

                try {
                    serverCommandRunner.startMicroservices(node, Collections.singletonList(microserviceName));
                } catch (ServerCommandRunnerException e) {
                    actionsLogger.error(e);
                    return TranslationBundle.getInstance().translate(
                            "microservice.deploy.error.starting_microservice",
                            StringUtil.microserviceHumanReadableId(nodeName, microserviceName),
                            e.getMessage()
                    );
                } catch (ServerCommandRunnerNotConnectedException e) {
                    actionsLogger.error(e);
                    return TranslationBundle.getInstance().translate(nodeName + ": " + e.getMessage());
                }
            }

            printStream.stdOutPrintln("microservice.deploy.info.microservice_done", StringUtil.microserviceHumanReadableId(nodeName, microserviceName));

            // A null return is what execute reads as "deployed: yes".
            return null;
        } finally {
            try {
                // The boolean result of delete is ignored; only thrown errors are logged.
                microserviceFile.delete();
            } catch (Throwable th) {
                actionsLogger.error(th);
            }
        }
    }
}
