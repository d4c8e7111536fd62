/*
 * Uploads one or more zipped microservice packages from a configured repository to the connected
 * main server and reports a result for each file. execute checks the repository name and expands a
 * path that ends in a wildcard into a list of .zip paths through RepositoryUtil. It then checks
 * the server with one echo and calls executeForOnePath for each path. executeForOnePath downloads
 * the file to a temporary location, takes the microservice name from the zip's single top-level
 * directory, uploads it and deletes the temporary file. Failures for one file come back as
 * translated strings, so the loop goes on; interruption instead throws CommandInterruptedException
 * and ends the command.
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

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MicroserviceUploadCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {
    /**
     * Key into the repository definition map; it also fills the error messages.
     */
    private final String repositoryName;
    /**
     * Either a literal path or a path whose only "*" is its last character.
     */
    private final String filePath;

    public MicroserviceUploadCommandExecutorImpl(
	    final ComponentContainer componentContainer,
	    final String repositoryName,
	    final String filePath) {
	super(componentContainer);
	this.repositoryName = repositoryName;
	this.filePath = filePath;
    }

    @Override
    public CommandResult execute() {
	final RepositoryDefinitionConfiguration repositoryDefinitionConfiguration;
	{
	    // The repository is checked before any listing or server call, so an unknown name fails
	    // without side effects.
	    if (!consoleConfiguration.getRepositoryConfiguration().getRepositoryDefinitionConfigurationMap().containsKey(repositoryName)) {
		actionsLogger.error(TranslationBundle.getInstance().translate("microservice.upload.error.no_repository",repositoryName));
		return CommandResult.executedWithError("microservice.upload.error.no_repository",
			new Object[]{repositoryName});
	    }
	    repositoryDefinitionConfiguration = consoleConfiguration.getRepositoryConfiguration().getRepositoryDefinitionConfigurationMap().get(repositoryName);
	}

	final List<String> filePaths;

	{
	    // Only one wildcard, at the very end, is accepted: "app*" passes, while "a*b" and "app**"
	    // fail because the first "*" is not the last character.
	    int firstWildcardPosition = filePath.indexOf("*");
	    if (firstWildcardPosition >= 0) {
		if (firstWildcardPosition != filePath.length() - 1) {
		    actionsLogger.error(TranslationBundle.getInstance().translate("microservice.upload.error.wildcard_only_on_end"));
		    return CommandResult.executedWithError("microservice.upload.error.wildcard_only_on_end", new Object[0]);
		}

		// Splits at the last separator. With "/" as separator, "builds/app*" gives parent "builds"
		// and base "app", and "app*" gives parent "." and base "app".
		final String typedPathWithoutWildcard = filePath.substring(0, firstWildcardPosition);
		final int lastIndexOfSeparator = typedPathWithoutWildcard.lastIndexOf(File.separator);
		String parentDirectoryPath,baseFileName;

		if (lastIndexOfSeparator > 0) {
		    parentDirectoryPath = typedPathWithoutWildcard.substring(0,lastIndexOfSeparator);
		} else {
		    parentDirectoryPath = ".";
		}

		if (lastIndexOfSeparator >= 0) {
		    if (lastIndexOfSeparator + 1 <= typedPathWithoutWildcard.length()) {
			baseFileName = typedPathWithoutWildcard.substring(lastIndexOfSeparator + 1);
		    } else {
			baseFileName = "";
		    }
		} else {
		    baseFileName = typedPathWithoutWildcard;
		}

		File parentFile = new File(parentDirectoryPath);
		// The parent directory must exist as a local directory before listing is attempted.
		if (!parentFile.isDirectory()) {
		    actionsLogger.error(TranslationBundle.getInstance().translate("microservice.upload.error.parent_directory_error"));
		    return CommandResult.executedWithError("microservice.upload.error.parent_directory_error", new Object[0]);
		}
		try {
		    // The base name and the ".zip" extension are passed on to the listing. Any Throwable
		    // from it becomes an error result that carries its message.
		    filePaths = RepositoryUtil.listFilePathsForPath(componentContainer, repositoryDefinitionConfiguration, parentDirectoryPath, baseFileName, ".zip");
		} catch (Throwable t) {
		    actionsLogger.error(TranslationBundle.getInstance().translate("microservice.upload.error.listing_files",repositoryName,t.getMessage()),t);
		    return CommandResult.executedWithError("microservice.upload.error.listing_files",new Object[]{repositoryName,t.getMessage()});
		}
		// A wildcard that matches nothing is reported as an error, not as an empty success.
		if (filePaths.isEmpty()) {
		    actionsLogger.error(TranslationBundle.getInstance().translate("microservice.upload.error.no_zip_files"));
		    return CommandResult.executedWithError("microservice.upload.error.no_zip_files", new Object[0]);
		}

	    } else {
		// Without a wildcard the path is used as given, and a missing file only shows up as a
		// download error for that entry.
		filePaths = Collections.singletonList(filePath);
	    }
	}

	final MainServerRunnable testRunnable = (MainServerRunnable) componentContainer.getBean(
		ConfiguredMainServerRunnableImpl.class);
	{
	    try {
		// One echo before the loop, so an unreachable server fails the whole command instead of
		// every file separately.
		this.serverCommandRunner.echoServer(testRunnable);
	    } catch (ServerCommandRunnerException echoError) {
		actionsLogger.error(echoError);
		return CommandResult.executedWithError("echo.error",new Object[]{testRunnable.getHumanReadableId()});
	    } catch (ServerCommandRunnerNotConnectedException e) {
		actionsLogger.error(e);
		// This message is built from the server id and the exception text rather than from a
		// translation key.
		return CommandResult.executedWithError(testRunnable.getHumanReadableId() + ": " + e.getMessage(), new Object[0]);
	    }
	}

	{
	    // Each path gets its own group keyed by the path, holding "uploaded" yes or no and any
	    // error text. The command is reported as executed correctly even if every file failed.
	    NamedGroupCommandOutput namedGroupCommandOutput = new NamedGroupCommandOutput();
	    for (final String filePath : filePaths) {
		final String error = executeForOnePath(repositoryDefinitionConfiguration, filePath);
		{
		    KeyValueCommandOutput keyValueCommandOutput = new KeyValueCommandOutput();
		    keyValueCommandOutput.put("uploaded", error == null ? "yes" : "no");
		    if (error != null) {
			keyValueCommandOutput.put("error", error);
		    }

		    GroupedCommandOutput groupedCommandOutput = new GroupedCommandOutput();
		    groupedCommandOutput.add(keyValueCommandOutput);
		    namedGroupCommandOutput.putGroup(filePath, groupedCommandOutput);
		}
	    }

	    return CommandResult.executedCorrectly(namedGroupCommandOutput);
	}
    }

    /**
     * Returns null on success, or a message describing why this one file was not uploaded; only
     * interruption is thrown.
     */
    private String executeForOnePath(RepositoryDefinitionConfiguration repositoryDefinitionConfiguration, String filePath) {
	final MainServerRunnable testRunnable = (MainServerRunnable) componentContainer.getBean(
		ConfiguredMainServerRunnableImpl.class);
	String mainServerName;
	{
	    try {
		// If the server name cannot be fetched, the runnable's readable id is used instead, so the
		// upload still goes ahead with a label for messages.
		mainServerName = this.serverCommandRunner.getMainServerName(testRunnable);
	    } catch (ServerCommandRunnerException serverCommandRunnerException) {
		actionsLogger.error(serverCommandRunnerException);
		mainServerName = testRunnable.getHumanReadableId();
	    } catch (ServerCommandRunnerNotConnectedException serverCommandRunnerException) {
		actionsLogger.error(serverCommandRunnerException);
		mainServerName = testRunnable.getHumanReadableId();
	    }
	}


	printStream.stdOutPrintln("microservice.upload.info.microservice_uploading", mainServerName, filePath);

	// download file
	final File temporaryFileForUpload;
	{

	    try {
		temporaryFileForUpload = RepositoryUtil.downloadFileForUploadAndGetTempPath(componentContainer,
			repositoryDefinitionConfiguration, filePath);
	    } catch (Throwable t) {
		actionsLogger.error(t);
		return TranslationBundle.getInstance().translate("microservice.upload.error.downloading_file",repositoryName,filePath,t.getMessage());
	    }
	}

	// The temporary file is deleted here by hand, because the finally block that normally removes
	// it has not been entered yet.
	if (Thread.currentThread().isInterrupted()){
	    temporaryFileForUpload.delete();
	    throw new CommandInterruptedException();
	}

	{

	    try {
		final ZipFile zipFileForRead;
		try {
		    zipFileForRead = new ZipFile(temporaryFileForUpload);
		} catch (IOException e) {
		    actionsLogger.error(e);
		    return TranslationBundle.getInstance().translate("microservice.upload.error.reading_file",e.getMessage());
		}
		String microserviceName = null;
		try {
		    // Every entry must share the same first path segment. Entries "svc/" and
		    // "svc/bin/run.sh" give "svc"; adding "other/x" or a top-level file "readme.txt"
		    // returns the more-than-one-directory error.
		    for (Enumeration<? extends ZipEntry> zipEntryEnumeration = zipFileForRead.entries(); zipEntryEnumeration.hasMoreElements(); ){
			ZipEntry zipEntry = zipEntryEnumeration.nextElement();

			final int firstOccurence = zipEntry.getName().indexOf("/");
			// An entry with no "/", or with "/" first, is accepted only if it is a directory, and
			// then its whole name becomes the candidate.
			if (firstOccurence <= 0) {
			    //  ,plik, wiele zagniezdzonych plikow
			    if (zipEntry.isDirectory()) {
				microserviceName = zipEntry.getName();
			    } else {
				return TranslationBundle.getInstance().translate("microservice.upload.error.zip_file_more_than_one_directory");
			    }
			} else {
			    String currentName = zipEntry.getName().substring(0, firstOccurence);
			    if (microserviceName == null) {
				microserviceName = currentName;
			    } else {
				if (!microserviceName.equals(currentName)) {
				    // Kilka roznych zagniezdnien
				    return TranslationBundle.getInstance()
										  .translate("microservice.upload.error.zip_file_more_than_one_directory");
				}
			    }
			}
		    }
		} finally {
		    // A failure on close is only logged, so it cannot replace the scan result or the error
		    // already chosen.
		    try {
			zipFileForRead.close();
		    } catch (Throwable t) {
			actionsLogger.error(t);
		    }
		}

		// Still null when the archive has no entries.
		if (microserviceName == null || microserviceName.isEmpty()) {
		    return TranslationBundle.getInstance().translate("microservice.upload.error.no_microservice_name");
		}

		{
		    try {
			// The downloaded temporary file is sent under the name taken from the archive's
			// top-level directory.
			serverCommandRunner.uploadMicroservice(
				testRunnable,
				microserviceName,
				temporaryFileForUpload);
		    } catch (ServerCommandRunnerException serverCommandRunnerException) {
			actionsLogger.error(serverCommandRunnerException);
			return TranslationBundle.getInstance().translate("microservice.upload.error.upload_microservice",mainServerName, serverCommandRunnerException.getMessage());
		    } catch (ServerCommandRunnerNotConnectedException e) {
			actionsLogger.error(e);
			return mainServerName + ": " + e.getMessage();
		    }

		    printStream.stdOutPrintln("microservice.upload.info.microservice_done", StringUtil.microserviceHumanReadableId(mainServerName, microserviceName));
		}

		// Checked again after the upload. The finally block below still removes the temporary file
		// before the exception leaves.
		if (Thread.currentThread().isInterrupted()){
		    throw new CommandInterruptedException();
		}
	    } finally {
		// delete file
		try {
		    // Runs on every exit from the outer try, including early error returns and
		    // interruption, so the temporary file never outlives one call.
		    temporaryFileForUpload.delete();
		} catch (Throwable t) {
		    actionsLogger.error(t);
		}
	    }
	}
	// Null tells execute that this file was uploaded.
	return null;
    }
}
