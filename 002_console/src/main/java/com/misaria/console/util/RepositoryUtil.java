package com.misaria.console.util;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.configuration.console.RepositoryDefinitionConfiguration;
import com.misaria.console.repository.types.RepositoryAuthType;
import com.misaria.console.repository.types.RepositoryType;
import com.misaria.console.translation.TranslationBundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Repository util with useful function for repository access.
 */
public class RepositoryUtil {

    /**
     * List file paths, in string format, for provided file typed path from one repository.
     *
     * @param componentContainer        component container
     * @param repositoryConfiguration configuration of the repository
     * @param typedPath                 typed path completed by typed command
     * @param fileNamePrefixFilter      prefix of the file name that all returned files must match
     * @param fileNameSuffixFilter      suffix of the file name that all returned files must match
     * @return list of file path strings
     * @throws IOException and exception occurs during recognition of the path
     */
    public static List<String> listFilePathsForPath(ComponentContainer componentContainer,
                                                    RepositoryDefinitionConfiguration repositoryConfiguration,
                                                    String typedPath,
                                                    String fileNamePrefixFilter,
                                                    String fileNameSuffixFilter) throws Throwable {
        // Dispatch is by repository type, then by auth type. A null type or auth type throws
        // NullPointerException here.
        if (repositoryConfiguration.getType().equals(RepositoryType.LOCAL)) {
            return listFilePathsForPathFromLocalRepo(componentContainer, repositoryConfiguration,
                    typedPath, fileNamePrefixFilter, fileNameSuffixFilter);
        } else if (repositoryConfiguration.getType().equals(RepositoryType.REMOTE_HTTP)) {
            if (repositoryConfiguration.getAuthType().equals(RepositoryAuthType.NONE)) {
                return listFilePathsForPathFromRemoteRepo(componentContainer, repositoryConfiguration,
                        typedPath, fileNamePrefixFilter, fileNameSuffixFilter);
            } else if (repositoryConfiguration.getAuthType().equals(RepositoryAuthType.BASIC)) {
                return listFilePathsForPathFromRemoteRepo(componentContainer, repositoryConfiguration,
                        typedPath, fileNamePrefixFilter, fileNameSuffixFilter,
                        repositoryConfiguration.getUser(), repositoryConfiguration.getPassword());
            }
        }
        // Any other type and auth combination yields an empty list, not an error.
        return Collections.emptyList();
    }

    /**
     * List file paths, in string format, for provided file typed path from local repository.
     *
     * @param componentContainer        component container
     * @param repositoryConfiguration configuration of the repository
     * @param typedPath                 typed path completed by typed command
     * @param fileNamePrefixFilter      prefix of the file name that all returned files must match
     * @param fileNameSuffixFilter      suffix of the file name that all returned files must match
     * @return list of file path strings
     * @throws IOException and exception occurs during recognition of the path
     */
    private static List<String> listFilePathsForPathFromLocalRepo(
            ComponentContainer componentContainer,
            RepositoryDefinitionConfiguration repositoryConfiguration,
            String typedPath, String fileNamePrefixFilter, String fileNameSuffixFilter)
            throws Throwable {
        // The typed path names the directory to list. Only its direct children are considered.
        String fullFilePath = FileUtil.getLocalRepositoryFilePath(componentContainer,
                repositoryConfiguration, typedPath);
        File parentDirectory = new File(fullFilePath);
        // A missing path counts as not a directory and raises IOException with the full path in
        // the message.
        if (!parentDirectory.isDirectory()) {
            throw new IOException(TranslationBundle.getInstance().translate(
                    "repository_util.error.path_not_directory", fullFilePath));
        }
        // listFiles gives null when the directory cannot be read. That is treated as an empty
        // listing.
        File[] files = parentDirectory.listFiles();
        List<String> filePaths = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // Subdirectories are skipped, and both filters must match. An empty prefix or
                // suffix matches every name. The order follows listFiles and is not sorted.
                if (file.isFile() && file.getName().startsWith(fileNamePrefixFilter)
                        && file.getName().endsWith(fileNameSuffixFilter)) {
                    String path = file.getCanonicalPath();
                    filePaths.add(path);
                }
            }
        }
        return filePaths;
    }

    /**
     * List file paths, in string format, for provided file typed path from remote repository.
     *
     * @param componentContainer        component container
     * @param repositoryConfiguration configuration of the repository
     * @param typedPath                 typed path completed by typed command
     * @param fileNamePrefixFilter      prefix of the file name that all returned files must match
     * @param fileNameSuffixFilter      suffix of the file name that all returned files must match
     * @return list of file path strings
     * @throws IOException and exception occurs during recognition of the path
     */
    private static List<String> listFilePathsForPathFromRemoteRepo(
            ComponentContainer componentContainer,
            RepositoryDefinitionConfiguration repositoryConfiguration, String typedPath,
            String fileNamePrefixFilter, String fileNameSuffixFilter)
            throws Throwable {
        // Listing is not supported for remote repositories: this always throws IOException.
        throw new IOException(TranslationBundle.getInstance().translate(
                "repository_util.error.remote_listing_not_supported"));
    }

    /**
     * List file paths, in string format, for provided file typed path from remote repository with
     * authentication.
     *
     * @param componentContainer        component container
     * @param repositoryConfiguration configuration of the repository
     * @param typedPath                 typed path completed by typed command
     * @param fileNamePrefixFilter      prefix of the file name that all returned files must match
     * @param fileNameSuffixFilter      suffix of the file name that all returned files must match
     * @param user                      user for a basic authentication
     * @param password                  password for a basic authentication
     * @return list of file path strings
     * @throws IOException and exception occurs during recognition of the path
     */
    private static List<String> listFilePathsForPathFromRemoteRepo(
            ComponentContainer componentContainer,
            RepositoryDefinitionConfiguration repositoryConfiguration,
            String typedPath, String fileNamePrefixFilter, String fileNameSuffixFilter,
            String user, String password) throws Throwable {
        // Same as the anonymous variant: remote listing always throws IOException.
        throw new IOException(TranslationBundle.getInstance().translate(
                "repository_util.error.remote_listing_not_supported"));
    }

    /**
     * Downloads file from repository and returns path of that file to upload it to server.
     *
     * @param componentContainer        component container
     * @param repositoryConfiguration configuration of the repository
     * @param repositoryPath            path of the file in the repository
     * @return path of a downloaded file
     * @throws IOException if exception occurs during downloading of a file
     */
    public static File downloadFileForUploadAndGetTempPath(ComponentContainer componentContainer,
                                                           RepositoryDefinitionConfiguration repositoryConfiguration,
                                                           String repositoryPath)
            throws Throwable {
        // The temp path is chosen before any transfer, so every branch writes to the same file
        // name.
        String tempFilePath = generateTempFilePath(componentContainer, repositoryConfiguration);
        if (repositoryConfiguration.getType().equals(RepositoryType.LOCAL)) {
            downloadFileFromLocalRepo(componentContainer, repositoryConfiguration,
                    repositoryPath, tempFilePath);
        } else if (repositoryConfiguration.getType().equals(RepositoryType.REMOTE_HTTP)) {
            if (repositoryConfiguration.getAuthType().equals(RepositoryAuthType.NONE)) {
                downloadFileFromRemoteRepo(componentContainer, repositoryConfiguration,
                        repositoryPath, tempFilePath);
            } else if (repositoryConfiguration.getAuthType().equals(RepositoryAuthType.BASIC)) {
                downloadFileFromRemoteRepo(componentContainer, repositoryConfiguration,
                        repositoryPath, repositoryConfiguration.getUser(),
                        repositoryConfiguration.getPassword(), tempFilePath);
            }
        }
        // Catches type and auth combinations that matched no branch and so wrote nothing.
        File file = new File(tempFilePath);
        if (!file.exists()) {
            throw new IOException(TranslationBundle.getInstance().translate(
                    "repository_util.error.file_not_downloaded", repositoryConfiguration.getName(),
                    repositoryPath));
        }
        return file;
    }

    /**
     * Copies file from local repository to the given temp path.
     *
     * @param componentContainer        component container
     * @param repositoryConfiguration configuration of the repository
     * @param typedPath                 typed path completed by typed command
     * @param tempFilePath              path the file is copied to
     * @throws IOException if exception occurs during downloading of a file
     */
    private static void downloadFileFromLocalRepo(ComponentContainer componentContainer,
                                                  RepositoryDefinitionConfiguration repositoryConfiguration,
                                                  String typedPath, String tempFilePath)
            throws IOException {
        String fullFilePath = FileUtil.getLocalRepositoryFilePath(componentContainer,
                repositoryConfiguration, typedPath);
        // The parent of the source path is created if missing. If it has no parent or cannot be
        // created, IOException is raised.
        File directoryFile = new File(fullFilePath).getParentFile();
        if (directoryFile != null && (directoryFile.exists() || directoryFile.mkdirs())) {
            // Without copy options this throws if the target already exists, or
            // NoSuchFileException if the source is missing.
            Files.copy(Paths.get(fullFilePath), Paths.get(tempFilePath));
        } else {
            throw new IOException(TranslationBundle.getInstance().translate(
                    "repository_util.error.creating_directory",
                    directoryFile != null ? directoryFile.getAbsolutePath() : "no directory path"));
        }
    }

    /**
     * Downloads file from remote repository to the given temp path.
     *
     * @param componentContainer        component container
     * @param repositoryConfiguration configuration of the repository
     * @param typedPath                 typed path completed by typed command
     * @param tempFilePath              path the file is downloaded to
     * @throws IOException if exception occurs during downloading of a file
     */
    private static void downloadFileFromRemoteRepo(ComponentContainer componentContainer,
                                                   RepositoryDefinitionConfiguration repositoryConfiguration,
                                                   String typedPath, String tempFilePath)
            throws IOException {
        // The configured URL and the path are joined with one "/". A URL that already ends with
        // "/" gives "//".
        URL url = new URL(repositoryConfiguration.getUrl() + "/" + typedPath);
        URLConnection urlConnection = url.openConnection();
        downloadFileFromURLConnection(componentContainer, repositoryConfiguration, urlConnection,
                new File(tempFilePath));
    }

    /**
     * Downloads file from remote repository with authentication to the given temp path.
     *
     * @param componentContainer        component container
     * @param repositoryConfiguration configuration of the repository
     * @param typedPath                 typed path completed by typed command
     * @param user                      user for a basic authentication
     * @param password                  password for a basic authentication
     * @param tempFilePath              path the file is downloaded to
     * @throws IOException if exception occurs during downloading of a file
     */
    private static void downloadFileFromRemoteRepo(ComponentContainer componentContainer,
                                                   RepositoryDefinitionConfiguration repositoryConfiguration,
                                                   String typedPath, String user, String password,
                                                   String tempFilePath) throws IOException {
        URL url = new URL(repositoryConfiguration.getUrl() + "/" + typedPath);
        URLConnection urlConnection = url.openConnection();
        // Basic authentication sends "user:password" in Base64, e.g. "a:b" becomes "YTpi".
        // getBytes uses the platform default charset, so non-ASCII credentials depend on it.
        String authString = user + ":" + password;
        byte[] authEncBytes = Base64.getEncoder().encode(authString.getBytes());
        String authStringEnc = new String(authEncBytes);
        urlConnection.setRequestProperty("Authorization", "Basic " + authStringEnc);
        downloadFileFromURLConnection(componentContainer, repositoryConfiguration, urlConnection,
                new File(tempFilePath));
    }

    /**
     * Downloads file from URL connection i.e. http(s).
     *
     * @param componentContainer        component container
     * @param repositoryConfiguration configuration of the repository
     * @param urlConnection             URL connection
     * @param outputFile                output file
     * @throws IOException if exception occurs during downloading of a file
     */
    private static void downloadFileFromURLConnection(ComponentContainer componentContainer,
                                                      RepositoryDefinitionConfiguration repositoryConfiguration,
                                                      URLConnection urlConnection,
                                                      File outputFile) throws IOException {
        // Both timeouts are in milliseconds. Zero means wait indefinitely.
        urlConnection.setConnectTimeout(repositoryConfiguration.getConnectionTimeout());
        urlConnection.setReadTimeout(repositoryConfiguration.getReadTimeout());
        try {
            // For HTTP, a missing resource surfaces here as FileNotFoundException. Other error
            // statuses propagate as plain IOException.
            InputStream is = urlConnection.getInputStream();
            try {
                // The output file is created only after the request succeeds, so a failed request
                // leaves no file behind.
                FileOutputStream fos = new FileOutputStream(outputFile);
                try {
                    // 1 MiB buffer. The loop ends when read returns -1 at end of stream.
                    byte[] buffer = new byte[1024 * 1024];
                    int bytesRead;
                    while ((bytesRead = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, bytesRead);
                    }
                } finally {
                    // The output is closed before the input, and both are closed on failure. A
                    // transfer that breaks midway leaves a partial file.
                    fos.close();
                }
            } finally {
                is.close();
            }
        } catch (FileNotFoundException e) {
            // Rewrapped with a translated message. The original exception is kept as the cause.
            throw new IOException(TranslationBundle.getInstance().translate(
                    "repository_util.error.file_not_found", e.getMessage()), e);
        }
    }

    /**
     * Generates path for a temp file that should be stored in temp directory of the project.
     *
     * @return path of a temp file
     * @throws InvalidPathException if path is not a valid
     * @throws IOException          if it is not possible to normalize path
     */
    private static String generateTempFilePath(ComponentContainer componentContainer,
                                               RepositoryDefinitionConfiguration repositoryConfiguration)
            throws InvalidPathException, IOException {
        // The file name is a randomly generated UUID string.
        String filepath = UUID.randomUUID().toString();
        ConsoleConfiguration consoleConfiguration =
                componentContainer.getBean(ConsoleConfiguration.class);
        // The file goes in the configured temp directory, and the path is canonicalized, which may
        // throw IOException.
        return FileUtil.normalize(consoleConfiguration.getTempConfiguration()
                .getDirectory().getAbsolutePath() + File.separator + filepath);
    }

}
