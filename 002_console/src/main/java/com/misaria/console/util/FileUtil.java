package com.misaria.console.util;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.configuration.console.RepositoryDefinitionConfiguration;

import java.io.File;
import java.io.IOException;

import jline.internal.Configuration;

/**
 * File utils.
 */
public class FileUtil {

    /**
     * Translates path typed using bash-like notation (~ for home directory, relative paths
     * resolved against the current working directory) into a path that uses the platform
     * file separator.
     *
     * @param typedPath typed path
     * @param cwd       current working directory
     * @return translated path, or null if the path is relative and no working directory is given
     */
    public static String getFilePathFromTypedPath(String typedPath, File cwd) {
        String translatedPath;
        // substring(1) keeps the slash after `~`. With home "/h", "~/a" becomes "/h/a". Forms like
        // "~x" are not expanded and fall through to the relative branch.
        if (typedPath.startsWith("~/")) {
            translatedPath = getUserHome().getPath() +
                    typedPath.substring(1);
        } else if (typedPath.equals("~")) {
            translatedPath = getUserHome().getPath();
        } else if (!typedPath.startsWith("/")) {
            if (cwd == null) {
                return null;
            }
            translatedPath = cwd.getPath() + File.separator + typedPath;
        } else {
            translatedPath = typedPath;
        }
        // The result is not canonicalized, so "." and ".." segments remain. On a platform whose
        // separator is "/", the replace changes nothing.
        return translatedPath.replace("/", File.separator);
    }

    /**
     * Project local repository directory path that is based on configuration.
     *
     * @param componentContainer        component container
     * @param repositoryConfiguration configuration of the repository
     * @return local repository directory path
     * @throws IOException and exception occurs during recognition of the path
     */
    public static String getLocalRepositoryPath(ComponentContainer componentContainer,
                                                RepositoryDefinitionConfiguration repositoryConfiguration)
            throws IOException {
        ConsoleConfiguration consoleConfiguration =
                componentContainer.getBean(ConsoleConfiguration.class);
        String localRepositoryPath = repositoryConfiguration.getPath();
        String translatedPath;
        // Same `~` and absolute rules as for typed paths. Here, relative paths resolve against the
        // configured working directory instead of a given one.
        if (localRepositoryPath.startsWith("~/")) {
            translatedPath = getUserHome().getPath() +
                    localRepositoryPath.substring(1);
        } else if (localRepositoryPath.equals("~")) {
            translatedPath = getUserHome().getPath();
        } else if (!localRepositoryPath.startsWith("/")) {
            translatedPath = consoleConfiguration.getWorkingDirectory()
                    + File.separator + localRepositoryPath;
        } else {
            translatedPath = localRepositoryPath;
        }
        // Canonicalization resolves "." and ".." and can throw IOException.
        return normalize(translatedPath.replace("/", File.separator));
    }

    /**
     * String representation of the path to one file from in local repository configured in the main
     * configuration file.
     *
     * @param componentContainer        component container
     * @param repositoryConfiguration configuration of the repository
     * @param typedPath                 path of the file that is relative to the local repository
     * @return path to file from local repository
     * @throws IOException and exception occurs during recognition of the path
     */
    public static String getLocalRepositoryFilePath(ComponentContainer componentContainer,
                                                    RepositoryDefinitionConfiguration repositoryConfiguration,
                                                    String typedPath) throws IOException {
        String translatedPath;
        if (typedPath.startsWith("~/")) {
            translatedPath = getUserHome().getPath() +
                    typedPath.substring(1);
        } else if (typedPath.equals("~")) {
            translatedPath = getUserHome().getPath();
        } else if (!typedPath.startsWith("/")) {
            // Only relative paths are placed under the local repository directory. A path with `~`
            // or a leading "/" is used as it is.
            translatedPath = getLocalRepositoryPath(componentContainer, repositoryConfiguration) +
                    File.separator + typedPath;
        } else {
            translatedPath = typedPath;
        }
        return normalize(translatedPath.replace("/", File.separator));
    }

    /**
     * Normalizes file path.
     *
     * @param path path to be normalized
     * @return normalized path
     * @throws IOException if normalization of path is not valid
     */
    public static String normalize(String path) throws IOException {
        // getCanonicalPath also resolves symbolic links, and may touch the file system.
        return new File(path).getCanonicalPath();
    }

    /**
     * @return home directory
     */
    public static File getUserHome() {
        return Configuration.getUserHome();
    }

    /**
     * @return current working directory
     */
    public static File getCurrentWorkingDirectory() {
        // Relative values of user.dir are made absolute.
        return new File(System.getProperty("user.dir")).getAbsoluteFile();
    }

}
