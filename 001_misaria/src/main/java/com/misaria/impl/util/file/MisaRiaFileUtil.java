/*
 * Resolves and manages filesystem locations for a server process, all built from the canonical
 * working directory on each call. Session temp directories, microservice directories, the archive
 * and the common library directory sit under the working directory's parent. Configuration, the
 * main temp area and error logs sit under the working directory itself. On top of these paths the
 * methods copy, move and recursively delete trees, zip and unzip microservice packages, and read
 * and write YAML configuration through SnakeYAML. Every method is static and only two constant
 * strings are shared, so results depend solely on the current working directory and the disk. Most
 * failures are wrapped in MisaRiaFileUtilException, while some delete methods swallow them and the
 * microservice configuration reader returns null for a missing file.
 */
package com.misaria.impl.util.file;

import com.misaria.impl.util.MisaRiaUtil;
import com.misaria.impl.util.constants.MisaRiaConstants;
import com.misaria.impl.util.file.exception.MisaRiaFileUtilException;
import com.misaria.interfaces.common.enums.MicroserviceType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class MisaRiaFileUtil {

  /**
   * Starts with the separator so it can be appended straight to the parent of the working
   * directory; a parent of /srv/app gives /srv/app/server-lib/common.
   */
  private static final String COMMON_CLASS_LOADER_DIRECTORY = MisaRiaConstants.SYSTEM_FILE_SEP + "server-lib"
          + MisaRiaConstants.SYSTEM_FILE_SEP + "common";

  /**
   * Both starts and ends with the separator, so archiveMicroservice appends it directly to the
   * parent path and then adds the microservice name after one more separator.
   */
  private static final String MICROSERVICE_ARCHIVE_PATH = MisaRiaConstants.SYSTEM_FILE_SEP + "application_archive" + MisaRiaConstants.SYSTEM_FILE_SEP;

  /**
   * Creates the session directory first, then only references
   * "<sessionTemp>/<microserviceName>.zip"; the zip file itself is not created here.
   */
  public static File getTempMicroserviceZipFile(String sessionId, String microserviceName) throws MisaRiaFileUtilException {
    try {
      File tempDirectory = getTempDirectoryBasedOnSessionIdAndCreateIfDoesNotExists(sessionId);
      return new File(tempDirectory.getCanonicalFile() + MisaRiaConstants.SYSTEM_FILE_SEP + microserviceName + ".zip");
    } catch (IOException e) {
      throw new MisaRiaFileUtilException("an error occurred during getting microservice temp zip file caused by:", e);
    }
  }

  /**
   * Builds the session path with getTempDirectoryBasedOnSessionId and adds a directory only if
   * nothing exists there yet.
   */
  public static File getTempDirectoryBasedOnSessionIdAndCreateIfDoesNotExists(String sessionId) throws MisaRiaFileUtilException {
    try {
      File tempDirectory = getTempDirectoryBasedOnSessionId(sessionId);
      if (!tempDirectory.exists()) {
        // mkdir makes only the last level, so the session directory appears only if the enclosing
        // temp directory already exists; its boolean result is not checked and the File is
        // returned either way.
        tempDirectory.mkdir();
      }
      return tempDirectory;
    } catch (Exception e) {
      throw new MisaRiaFileUtilException("an error occurred during getting file reference caused by:", e);
    }
  }

  /**
   * Moves each direct child into the destination under the same name with File.renameTo; nested
   * content moves along with its top-level directory.
   */
  public static void moveDirectoryContentTo(File sourceDirectory, File destinationDirectory) throws MisaRiaFileUtilException {
    // listFiles returns null when the source is not a readable directory, and then nothing is
    // moved.
    File[] files = sourceDirectory.listFiles();
    File destinationFile;
    if (files != null) {
      for (File _file : files) {
        destinationFile = new File(destinationDirectory.getAbsolutePath() + MisaRiaConstants.SYSTEM_FILE_SEP + _file.getName());
        // The boolean from renameTo is not checked, so a child that is not moved stays in the
        // source and no exception is thrown.
        _file.renameTo(destinationFile);
      }
    }
  }

  /**
   * Recursive copy: a directory is mirrored and each child is passed back into this method, while
   * a file is streamed in 1 KB chunks. Only leaf calls open streams, so each frame closes at most
   * one pair.
   */
  public static void copyFolder(File src, File dest) throws MisaRiaFileUtilException {
    InputStream in = null;
    OutputStream out = null;
    try {
      if (src.isDirectory()) {
        if (!dest.exists()) {
          // mkdir creates one level; in recursion the parent was made by the calling frame, but on
          // the top call dest's parent must already exist.
          dest.mkdir();
        }
        String files[] = src.list();
        if (files != null) {
          for (String file : files) {
            File srcFile = new File(src, file);
            File destFile = new File(dest, file);
            copyFolder(srcFile, destFile);
          }

        }
      } else {
        in = new FileInputStream(src);
        // FileOutputStream truncates an existing destination file, so copied files overwrite
        // earlier ones.
        out = new FileOutputStream(dest);
        byte[] buffer = new byte[1024];
        int length;

        // read returns -1 at end of stream; with a 1024-byte buffer it never returns 0, so the > 0
        // test ends the loop exactly at end of file.
        while ((length = in.read(buffer)) > 0) {
          out.write(buffer, 0, length);
        }
      }
    } catch (IOException e) {
      throw new MisaRiaFileUtilException("an error occurred during copy folder caused by:", e);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          throw new MisaRiaFileUtilException("an error occurred during closing input stream caused by:", e);
        }
      }

      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          throw new MisaRiaFileUtilException("an error occurred during closing output stream caused by:", e);
        }
      }
    }
  }

  /**
   * Only computes the path and creates nothing: working directory, then its parent, then "temp",
   * then the session id. With /srv/app/bin and session abc this gives /srv/app/temp/abc, a
   * different temp root from getMainServerTempDirectory.
   */
  public static File getTempDirectoryBasedOnSessionId(String sessionId) throws MisaRiaFileUtilException {

    try {
      File file = new File(".");
      file = new File(file.getCanonicalPath());
      file = new File(file.getParent() + MisaRiaConstants.SYSTEM_FILE_SEP + "temp");
      String path = file.getAbsolutePath() + MisaRiaConstants.SYSTEM_FILE_SEP + sessionId;
      File tempDirectory = new File(path);
      return tempDirectory;
    } catch (IOException e) {
      throw new MisaRiaFileUtilException("an error occurred during getting file reference caused by:", e);
    }
  }

  public static void deleteTempDirectoryBasedOnSessionId(String sessionId) throws MisaRiaFileUtilException {
    File file = getTempDirectoryBasedOnSessionId(sessionId);

    // A missing session directory is a no-op rather than an error.
    if (file.exists()) {

      try {
        deleteRecursive(file);
      } catch (Exception e) {
        throw new MisaRiaFileUtilException("an error occurred during deleting file caused by:", e);
      }

    }
  }

  /**
   * Remove all directory, subdirectories and all files using recursive method.
   */
  public static void deleteRecursive(File file) throws MisaRiaFileUtilException {

    if (file.exists()) {

      try {
        // For a plain file listFiles returns null, so the loop is skipped and only the final
        // delete runs.
        File[] files = file.listFiles();
        if (files != null) {
          for (File f : files) {
            if (f.isFile()) {
              if (!f.delete()) {
                // Thrown at the first file that cannot be deleted, leaving that file and every
                // later entry in place.
                throw new MisaRiaFileUtilException("can not delete file:" +
                        f.getAbsolutePath() + " caused by another process hold them");
              }
            } else {
              deleteRecursive(f);
            }
          }
        }
        // The result is not checked, so a directory that is still non-empty stays without an
        // exception.
        file.delete();
      } catch (Exception e) {
        // Also catches the exception thrown above and wraps it again; since each recursive frame
        // does the same, a failure n levels deep is wrapped once per level.
        throw new MisaRiaFileUtilException("an error occurred during deleting file caused by:", e);
      }
    }
  }

  /**
   * Deletes everything inside the directory but keeps the directory itself.
   */
  public static void deleteRecursiveContent(File file, boolean exceptionOnNotDelete) throws MisaRiaFileUtilException {
    if (file.exists()) {
      try {
        File[] files = file.listFiles();
        if (files != null) {
          for (File f : files) {
            if (f.isFile()) {
              // delete is evaluated before the flag, so every direct file is still attempted; with
              // the flag false a failure is skipped and the loop goes on.
              if (!f.delete() && exceptionOnNotDelete) {
                throw new MisaRiaFileUtilException("can not delete file:" +
                        f.getAbsolutePath() + " caused by another process hold them");
              }
            } else {
              // Subdirectories go through deleteRecursive, which throws on an undeletable file
              // whatever the flag says.
              deleteRecursive(f);
            }
          }
        }
      } catch (Exception e) {
        throw new MisaRiaFileUtilException("an error occurred during deleting file caused by:", e);
      }
    }
  }

  /**
   * Only computes the path: parent of the working directory, then "application", then the name;
   * /srv/app/bin and "orders" give /srv/app/application/orders.
   */
  public static File getMicroserviceDirectory(String microserviceName) throws MisaRiaFileUtilException {
    try {
      File file = new File(".");
      file = new File(file.getCanonicalPath());
      return new File(file.getParent() + MisaRiaConstants.SYSTEM_FILE_SEP + "application" + MisaRiaConstants.SYSTEM_FILE_SEP + microserviceName);
    } catch (IOException e) {
      throw new MisaRiaFileUtilException("an error occurred during getting file reference caused by:", e);
    }
  }

  /**
   * Uses the working directory itself, not its parent as the microservice paths do; /srv/app/bin
   * gives /srv/app/bin/configuration.
   */
  public static File getMainServerConfigurationDirectory() throws MisaRiaFileUtilException {
    try {
      File file = new File(".");
      return new File(file.getCanonicalPath() + MisaRiaConstants.SYSTEM_FILE_SEP + "configuration");
    } catch (IOException e) {
      throw new MisaRiaFileUtilException("an error occurred during getting file reference caused by:", e);
    }
  }

  /**
   * The working directory's own "temp"; the per-microservice start directories from
   * getMicroserviceStartTempDirectory live inside it.
   */
  public static File getMainServerTempDirectory() throws MisaRiaFileUtilException {
    try {
      File file = new File(".");
      return new File(file.getCanonicalPath() + MisaRiaConstants.SYSTEM_FILE_SEP + "temp");
    } catch (IOException e) {
      throw new MisaRiaFileUtilException("an error occurred during getting file reference caused by:", e);
    }
  }

  public static void deleteMainServerTempDirectory() throws MisaRiaFileUtilException {
    File mainServerTempDirectory = getMainServerTempDirectory();
    // Strict mode: the directory is kept and the first undeletable file raises an exception.
    deleteRecursiveContent(mainServerTempDirectory, true);
  }

  /**
   * Keeps only the entry of the microservice start temp directory whose absolute path sorts last
   * and deletes all the others. Sorting is plain String order, not numeric: entries run1, run2 and
   * run10 sort as run1, run10, run2, so run2 is kept.
   */
  public static void deleteOldMicroserviceTempDirectoriesContent(String microserviceName) throws MisaRiaFileUtilException {
    try {
      File tempMicroserviceDirectory = getMicroserviceStartTempDirectory(microserviceName);
      // listFiles is called up to three times here, so the listing can change between the check
      // and the loop.
      if (tempMicroserviceDirectory != null
              && tempMicroserviceDirectory.listFiles() != null
              && tempMicroserviceDirectory.listFiles().length > 0) {
        File[] directories = tempMicroserviceDirectory.listFiles();
        List<String> listToSort = new ArrayList<>();
        for(File directory: directories){
          listToSort.add(directory.getAbsolutePath());
        }
        // Sorts full absolute paths; they share the same parent prefix, so the order is decided by
        // the entry names.
        Collections.sort(listToSort);
        String[] directoryNames = listToSort.toArray(new String[0]);
        if (directoryNames != null && directoryNames.length > 0) {
          // Every entry except the last one in sorted path order is deleted. A failure on one entry
          // is ignored so the remaining entries are still tried.
          for (int i = 0; i < directoryNames.length - 1; i++) {
            try {
              deleteRecursive(new File(directoryNames[i]));
            } catch (MisaRiaFileUtilException e) {
              //ignore
            }
          }
        }
      }
    } catch (MisaRiaFileUtilException e) {
      //ignore
    }
  }

  /**
   * Removes the whole temp_<name> directory, the directory itself included, and any
   * MisaRiaFileUtilException from resolving or deleting is swallowed.
   */
  public static void deleteMicroserviceTempDirectoryContent(String microserviceName) throws MisaRiaFileUtilException {
    try {
      File tempMicroserviceDirectory = getMicroserviceStartTempDirectory(microserviceName);
      deleteRecursive(tempMicroserviceDirectory);
    } catch (MisaRiaFileUtilException e) {
      //ignore
    }
  }

  /**
   * Path only: working directory, "temp", then "temp_" plus the name, so /srv/app/bin and "orders"
   * give /srv/app/bin/temp/temp_orders.
   */
  public static File getMicroserviceStartTempDirectory(String microserviceName) throws MisaRiaFileUtilException {
    try {
      File file = new File(".");
      return new File(file.getCanonicalPath() + MisaRiaConstants.SYSTEM_FILE_SEP + "temp"
              + MisaRiaConstants.SYSTEM_FILE_SEP + "temp_" + microserviceName);
    } catch (IOException e) {
      throw new MisaRiaFileUtilException("an error occurred during getting file reference caused by:", e);
    }
  }

  /**
   * Lists the "application" directory beside the working directory; the result holds files and
   * directories alike and is null when the directory is missing or unreadable.
   */
  public static File[] getMicroservicesDirectoryFileList() throws MisaRiaFileUtilException {
    try {
      File file = new File(".");
      file = new File(file.getCanonicalPath());
      file = new File(file.getParent() + MisaRiaConstants.SYSTEM_FILE_SEP + "application");
      return file.listFiles();
    } catch (IOException e) {
      throw new MisaRiaFileUtilException("an error occurred during getting microservice directory name list caused by:", e);
    }
  }

  public static File getCommonLibFile() throws MisaRiaFileUtilException {
    try {
      File common_path = new File(".");
      common_path = new File(common_path.getCanonicalPath());
      common_path = new File(common_path.getParent() + COMMON_CLASS_LOADER_DIRECTORY);
      // The second getCanonicalPath resolves the joined path, including any symbolic link inside
      // server-lib; existence is not checked.
      String commonDirectoryPath = common_path.getCanonicalPath();
      return new File(commonDirectoryPath);
    } catch (IOException e) {
      throw new MisaRiaFileUtilException("an error occurred during getting common lib path caused by:", e);
    }
  }

  public static File getMicroserviceDirectoryAndCreateItIfDoesNotExists(String microserviceName) throws MisaRiaFileUtilException {
    File f = getMicroserviceDirectory(microserviceName);
    if (!f.exists()) {
      // mkdir makes one level, so the "application" directory must already exist; the result is
      // not checked.
      f.mkdir();
    }
    return f;
  }

  /**
   * Same root as getTempDirectoryBasedOnSessionId with the microservice name added, for example
   * /srv/app/temp/abc/orders; nothing is created.
   */
  public static File getMicroserviceDirectoryInTempDirectoryBasedOnSessionId(String sessionId, String microserviceName) throws MisaRiaFileUtilException {
    try {
      File file = new File(".");
      file = new File(file.getCanonicalPath());
      file = new File(file.getParent() + MisaRiaConstants.SYSTEM_FILE_SEP + "temp");
      String path = file.getAbsolutePath() + MisaRiaConstants.SYSTEM_FILE_SEP + sessionId + MisaRiaConstants.SYSTEM_FILE_SEP + microserviceName;
      return new File(path);
    } catch (IOException e) {
      throw new MisaRiaFileUtilException("an error occurred during getting file reference caused by:", e);
    }
  }

  /**
   * Deletes each child of the microservice directory but keeps the directory. A child that fails
   * is reported on printStream and the loop goes on, so printStream must be non-null whenever a
   * deletion can fail.
   */
  public static void deleteMicroserviceContent(String microserviceName, PrintStream printStream) throws MisaRiaFileUtilException {
    File f = getMicroserviceDirectory(microserviceName);
    if (f.exists()) {
      File[] fileArray = f.listFiles();
      if (fileArray != null) {
        for (File _f : fileArray) {
          try {
            deleteRecursive(_f);
          } catch (Exception e) {
            printStream.println("an error occurred during deleting file caused by:" + MisaRiaUtil.getHighestMessageFromThrowable(e));
          }
        }
      }
    }
  }

  public static void deleteMicroserviceDirectoryAndContent(String microserviceName) throws MisaRiaFileUtilException {
    File f = getMicroserviceDirectory(microserviceName);
    // Unlike deleteMicroserviceContent, this removes the directory itself and stops at the first
    // failure.
    deleteRecursive(f);
  }

  /**
   * Unpacks a microservice package in which every entry must sit under a top-level folder named
   * after the microservice. Entries are written one by one, so files before a rejected entry
   * remain on disk.
   */
  public static void unzipFileToFolder(String microserviceName, File sourceFile, File destinationDirectory) throws MisaRiaFileUtilException {

    ZipInputStream zipInputStream = null;
    try {
      File zipFile = sourceFile;

      zipInputStream = new ZipInputStream(new FileInputStream(zipFile));

      ZipEntry entry;
      while ((entry = zipInputStream.getNextEntry()) != null) {

        // The first segment, split on either slash, must equal the name: "orders/conf/app.yml"
        // passes for "orders" and "conf/app.yml" fails. The -1 limit keeps a directory entry
        // "orders/" as segments "orders" and "".
        if (!entry.getName().split("[\\\\/]", -1)[0].equals(microserviceName)) {
          // IllegalArgumentException is unchecked and neither catch below handles it, so it leaves
          // the method unwrapped after the finally closes the stream.
          throw new IllegalArgumentException("Top level directory must be application name (path='" + entry.getName() + "').");
        }
        // Entries are resolved against destinationDirectory's parent, so the entry's own top
        // segment supplies the last level: destination /x/temp/abc/orders and entry orders/a.txt
        // give /x/temp/abc/orders/a.txt.
        unpackEntry(zipInputStream, entry, destinationDirectory);

        // closeEntry skips any unread bytes of the current entry so getNextEntry starts at the
        // next header.
        zipInputStream.closeEntry();
      }
    } catch (FileNotFoundException e) {
      throw new MisaRiaFileUtilException("Error opening file.", e);
    } catch (IOException e) {
      throw new MisaRiaFileUtilException("Error while unpacking file.", e);
    } finally {
      if (zipInputStream != null) {
        try {
          zipInputStream.close();
        } catch (IOException e) {
          throw new MisaRiaFileUtilException("an error occurred during closing zipInputStream caused by:", e);
        }
      }
    }
  }

  /**
   * Writes one entry under destinationDirectory's parent, after checking that its canonical path
   * stays inside the entry's own top-level folder.
   */
  private static void unpackEntry(ZipInputStream zipInputStream, ZipEntry entry, File destinationDirectory) throws MisaRiaFileUtilException {
    String filename = entry.getName();
    File newFile = new File(destinationDirectory.getParent() + MisaRiaConstants.SYSTEM_FILE_SEP + filename);
    // reject entries that would be written outside the unpack location
    try {
      // The base is that folder: for "orders/../../x" the canonical path leaves /x/temp/abc/orders
      // and is rejected. The equality branch admits the bare "orders/" directory entry itself.
      File baseDirectory = new File(destinationDirectory.getParent() + MisaRiaConstants.SYSTEM_FILE_SEP + filename.split("[\\\\/]", -1)[0]);
      if (!newFile.getCanonicalPath().equals(baseDirectory.getCanonicalPath())
              && !newFile.getCanonicalPath().startsWith(baseDirectory.getCanonicalPath() + File.separator)) {
        throw new MisaRiaFileUtilException("entry is outside of destination directory:" + filename);
      }
    } catch (IOException e) {
      throw new MisaRiaFileUtilException("an error occurred during resolving entry path caused by:", e);
    }
    // Directory entries only need the directory. File entries create their parent first because an
    // archive may hold file entries without separate directory entries.
    if (entry.isDirectory()) {
      createDirectoryIfNeeded(newFile.getAbsolutePath());
    } else {
      String p = newFile.getParent();
      createDirectoryIfNeeded(p);

      FileOutputStream fileOutputStream = null;

      try {
        fileOutputStream = new FileOutputStream(newFile);
        int length;
        byte[] buffer = new byte[1024];

        // ZipInputStream.read returns -1 at the end of the current entry, so this loop copies
        // exactly one entry's bytes.
        while ((length = zipInputStream.read(buffer, 0, buffer.length)) > 0) {
          fileOutputStream.write(buffer, 0, length);
        }
      } catch (Exception e) {
        throw new MisaRiaFileUtilException("an error occurred during unpacking to destination directory:" + destinationDirectory);
      } finally {
        try {
          if (fileOutputStream != null) {
            fileOutputStream.close();
          }
        } catch (IOException e) {
          throw new MisaRiaFileUtilException("an error occurred during closing fileOutputStream caused by:", e);
        }
      }
    }
  }

  private static void createDirectoryIfNeeded(String path) throws MisaRiaFileUtilException {
    File directory = new File(path);

    if (directory.exists()) {
      return;
    }

    // mkdirs creates every missing level; a false result for a path that did not exist means
    // nothing usable was made.
    if (!directory.mkdirs()) {
      throw new MisaRiaFileUtilException("Cannot create output path directories.");
    }
  }

  /**
   * Writes srcFolder into a new zip whose entries start with the folder's own name, the layout
   * unzipFileToFolder demands when that name is the microservice name.
   */
  public static void zipFolder(String srcFolder, String destZipFile) throws MisaRiaFileUtilException {
    ZipOutputStream zip = null;
    FileOutputStream fileWriter = null;

    try {
      fileWriter = new FileOutputStream(destZipFile);
      zip = new ZipOutputStream(fileWriter);

      // An empty prefix makes addFolderToZip use the folder's name as the top segment: /w/orders
      // holding a.txt and conf/b.yml gives "orders/a.txt" and "orders/conf/b.yml".
      addFolderToZip("", srcFolder, zip);
    } catch (Exception e) {
      throw new MisaRiaFileUtilException("an error occurred during packaging:" + srcFolder + " to:" + destZipFile);
    } finally {
      try {
        if (zip != null) {
          // flush then close on the ZipOutputStream writes the central directory; closing it also
          // closes fileWriter, and the second close below has no further effect.
          zip.flush();
          zip.close();
        }
        if (fileWriter != null) {
          fileWriter.close();
        }
      } catch (IOException e) {
        throw new MisaRiaFileUtilException("an error occurred during closing resources during packaging:" + srcFolder + " to:" + destZipFile);
      }
    }
  }

  /**
   * Adds one path under the entry prefix, passing a directory back to addFolderToZip so the two
   * methods recurse into each other. Only files become entries, so an empty directory leaves no
   * trace in the archive.
   */
  public static void addFileToZip(String path, String srcFile, ZipOutputStream zip)
          throws MisaRiaFileUtilException {

    File folder = new File(srcFile);
    if (folder.isDirectory()) {
      addFolderToZip(path, srcFile, zip);
    } else {
      byte[] buf = new byte[1024];
      int len;
      FileInputStream in = null;

      try {
        in = new FileInputStream(srcFile);
        // Each file entry is "prefix/name"; no closeEntry is called because putNextEntry closes
        // the previous open entry.
        zip.putNextEntry(new ZipEntry(path + "/" + folder.getName()));
        while ((len = in.read(buf)) > 0) {
          zip.write(buf, 0, len);
        }
      } catch (Exception e) {
        throw new MisaRiaFileUtilException("an error occurred during adding file from:" + srcFile + " to:" + path);
      } finally {
        try {
          if (in != null) {
            in.close();
          }
        } catch (IOException e) {
          throw new MisaRiaFileUtilException("an error occurred during closing resources during adding file from:" + srcFile + " to:" + path);
        }
      }
    }
  }

  /**
   * srcFolder must be an existing directory: list() returns null otherwise and the loop throws
   * NullPointerException, which zipFolder wraps.
   */
  public static void addFolderToZip(String path, String srcFolder, ZipOutputStream zip)
          throws MisaRiaFileUtilException {
    File folder = new File(srcFolder);
    for (String fileName : folder.list()) {
      // The top call gets prefix "orders"; a subfolder conf reached with path "orders" gets prefix
      // "orders/conf".
      if (path.equals("")) {
        addFileToZip(folder.getName(), srcFolder + "/" + fileName, zip);
      } else {
        addFileToZip(path + "/" + folder.getName(), srcFolder + "/" + fileName, zip);
      }
    }
  }

  /**
   * Reads <microservice directory>/<type's configuration file name> as YAML and returns its
   * top-level mapping.
   */
  public static Map getMicroserviceConfigurationFileAsMap(String microserviceName, MicroserviceType microserviceType) throws MisaRiaFileUtilException {
    FileReader fileReader = null;
    try {
      String microserviceConfigurationFileName = microserviceType.getConfigurationFileName();
      File microserviceDirectory = getMicroserviceDirectory(microserviceName);
      File microserviceConfigurationFile = new File(microserviceDirectory.getAbsolutePath() + MisaRiaConstants.SYSTEM_FILE_SEP + microserviceConfigurationFileName);
      if (microserviceConfigurationFile == null) {
        return null;
      }
      Yaml yaml = new Yaml();
      fileReader = new FileReader(microserviceConfigurationFile);
      // A document whose top level is a list or a scalar fails this cast, and the
      // ClassCastException is wrapped below.
      return (Map) yaml.load(fileReader);
    } catch (FileNotFoundException fnfe) {
      // A missing configuration file yields null rather than an exception, so callers must handle
      // null.
      return null;
    } catch (Exception e) {
      throw new MisaRiaFileUtilException("an unexpected error occurred during reading microservice:" + microserviceName + " configuration file caused by:", e);
    } finally {
      if (fileReader != null) {
        try {
          fileReader.close();
        } catch (IOException e) {
          throw new MisaRiaFileUtilException("an unexpected error occurred during closing microservice:" + microserviceName + " configuration file caused by:", e);
        }
      }
    }
  }

  /**
   * Deletes every regular file ending in ".yml" directly inside the microservice directory, not
   * just the type's configuration file; subdirectories are left alone.
   */
  public static void deleteMicroserviceConfigurationFile(String microserviceName) throws MisaRiaFileUtilException {
    try {
      File microserviceDirectory = getMicroserviceDirectory(microserviceName);
      File[] files = microserviceDirectory.listFiles();
      if (files != null) {
        for (File file : files) {
          if (file.isFile() && file.getName().endsWith(".yml")) {
            try {
              // File.delete reports failure by returning false, which is ignored, so an
              // undeletable file stays without an exception.
              file.delete();
            } catch (Exception e) {
              throw new MisaRiaFileUtilException("can not delete file:" + file.getAbsolutePath() + " caused by:", e);
            }
          }
        }
      }
    } catch (MisaRiaFileUtilException e) {
      // Rethrown as is so this method's own exceptions are not wrapped a second time.
      throw e;
    } catch (Exception e) {
      throw new MisaRiaFileUtilException("an unexpected error occurred during deleting microservice:" + microserviceName + " caused by:", e);
    }

  }

  /**
   * Serialises the map in block style with the platform line break and replaces the configuration
   * file. The microservice directory must already exist, otherwise FileWriter fails and the error
   * is wrapped.
   */
  public static void saveMicroserviceConfigurationMapAsFile(String microserviceName, Map configurationFileAsMap, MicroserviceType microserviceType) throws MisaRiaFileUtilException {
    FileWriter fileWriter = null;
    try {
      String configurationFileName = microserviceType.getConfigurationFileName();

      File microserviceDirectory = getMicroserviceDirectory(microserviceName);
      File configurationFile = new File(microserviceDirectory.getAbsolutePath() + MisaRiaConstants.SYSTEM_FILE_SEP + configurationFileName);

      DumperOptions options = new DumperOptions();
      options.setLineBreak(DumperOptions.LineBreak.getPlatformLineBreak());
      Yaml yaml = new Yaml(options);
      // FileWriter truncates an existing file and writes in the platform default charset.
      fileWriter = new FileWriter(configurationFile);
      String s = yaml.dumpAsMap(configurationFileAsMap);
      fileWriter.write(s);
      fileWriter.flush();
    } catch (Exception e) {
      throw new MisaRiaFileUtilException("an unexpected error occurred during saving microservice:" + microserviceName + " configuration file caused by:", e);
    } finally {
      if (fileWriter != null) {
        try {
          fileWriter.close();
        } catch (IOException e) {
          throw new MisaRiaFileUtilException("an unexpected error occurred during closing microservice:" + microserviceName + " configuration file caused by:", e);
        }
      }
    }
  }

  /**
   * Unlike the microservice reader, a missing configuration/main.yml is wrapped in an exception
   * rather than returned as null.
   */
  public static Map getMainServerConfigurationFileAsMap() throws MisaRiaFileUtilException {
    FileReader fileReader = null;
    try {
      File file = getMainServerConfigurationDirectory();
      file = new File(file.getAbsolutePath() + MisaRiaConstants.SYSTEM_FILE_SEP + "main.yml");
      Yaml yaml = new Yaml();
      fileReader = new FileReader(file);
      return (Map) yaml.load(fileReader);
    } catch (Exception e) {
      throw new MisaRiaFileUtilException("an unexpected error occurred during reading main server configuration file caused by:", e);
    } finally {
      if (fileReader != null) {
        try {
          fileReader.close();
        } catch (IOException e) {
          throw new MisaRiaFileUtilException("an unexpected error occurred during closing main server configuration file caused by:", e);
        }
      }
    }
  }

  public static void deleteMainServerConfigurationFile() throws MisaRiaFileUtilException {
    try {
      File file = getMainServerConfigurationDirectory();
      file = new File(file.getAbsolutePath() + MisaRiaConstants.SYSTEM_FILE_SEP + "main.yml");
      try {
        // The result of delete is ignored, so a missing or undeletable main.yml passes without
        // error.
        file.delete();
      } catch (Exception e) {
        throw new MisaRiaFileUtilException("can not delete file:" + file.getAbsolutePath() + " caused by:", e);
      }
    } catch (MisaRiaFileUtilException e) {
      throw e;
    } catch (Exception e) {
      throw new MisaRiaFileUtilException("an unexpected error occurred during deleting main server configuration file caused by:", e);
    }
  }

  /**
   * Same writing rules as saveMicroserviceConfigurationMapAsFile, with the fixed name main.yml in
   * the working directory's configuration folder.
   */
  public static void saveMainServerConfigurationMapAsFile(Map configurationFileAsMap) throws MisaRiaFileUtilException {
    FileWriter fileWriter = null;
    try {
      String configurationFileName = "main.yml";
      File mainServerConfigurationDirectory = getMainServerConfigurationDirectory();

      File configurationFile = new File(mainServerConfigurationDirectory.getAbsolutePath() + MisaRiaConstants.SYSTEM_FILE_SEP + configurationFileName);
      DumperOptions options = new DumperOptions();
      options.setLineBreak(DumperOptions.LineBreak.getPlatformLineBreak());
      Yaml yaml = new Yaml(options);
      fileWriter = new FileWriter(configurationFile);
      String s = yaml.dumpAsMap(configurationFileAsMap);
      fileWriter.write(s);
      fileWriter.flush();
    } catch (Exception e) {
      throw new MisaRiaFileUtilException("an unexpected error occurred during saving main server configuration file caused by:", e);
    } finally {
      if (fileWriter != null) {
        try {
          fileWriter.close();
        } catch (IOException e) {
          throw new MisaRiaFileUtilException("an unexpected error occurred during closing main server configuration file caused by:", e);
        }
      }
    }
  }

  /**
   * Appends the message to <working directory>/errors/<fileName>.error. The errors directory is
   * not created here, so it must exist, and anything thrown, errors included, comes back wrapped.
   */
  public static void saveLogError(String message, String fileName) throws MisaRiaFileUtilException {
    FileOutputStream fileOutputStream = null;
    try {
      File file = new File(".");
      file = new File(file.getCanonicalPath() + MisaRiaConstants.SYSTEM_FILE_SEP + "errors");
      // The true flag opens in append mode; no line separator is added, so successive messages run
      // together unless each one ends with its own.
      fileOutputStream = new FileOutputStream(new File(file.getCanonicalPath() + MisaRiaConstants.SYSTEM_FILE_SEP + fileName + ".error"), true);
      // getBytes uses the platform default charset.
      fileOutputStream.write(message.getBytes());
      fileOutputStream.flush();
    } catch (Throwable th) {
      throw new MisaRiaFileUtilException("can not save error log caused by:", th);
    } finally {
      try {
        if (fileOutputStream != null) {
          fileOutputStream.close();
        }
      } catch (Throwable th) {
        throw new MisaRiaFileUtilException("can not close file output stream caused by:", th);
      }
    }
  }

  /**
   * Appends System.nanoTime to make repeated names distinct: "deploy" becomes "deploy_" plus the
   * number, and a null name gives the bare number.
   */
  public static String getFileErrorName(String fileName) {
    String nanoTime = String.valueOf(System.nanoTime());
    if (fileName == null) {
      return nanoTime;
    } else {
      return fileName + "_" + nanoTime;
    }
  }

  /**
   * Copies the microservice directory into <working directory's
   * parent>/application_archive/<name>/<timestamp>, creating the levels with mkdirs.
   */
  public static void archiveMicroservice(String microservceName) throws MisaRiaFileUtilException {

    try {
      File microserviceDirectory = MisaRiaFileUtil.getMicroserviceDirectory(microservceName);
      File file = new File(".");
      file = new File(file.getCanonicalPath());
      file = new File(file.getParent() + MICROSERVICE_ARCHIVE_PATH);
      String mainArchiveApplicationPath = file.getCanonicalPath();

      File archiveMicroserviceDirectory = new File(mainArchiveApplicationPath +
              MisaRiaConstants.SYSTEM_FILE_SEP +
              microservceName);

      if (!archiveMicroserviceDirectory.exists()) {
        archiveMicroserviceDirectory.mkdirs();
      }

      Date now = new Date();
      // The pattern orders fields from year to second, so archive names sort chronologically as
      // strings.
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
      String microserviceArchiveDirectoryName = dateFormat.format(now);

      // Names have one-second resolution. On a clash, the millisecond suffix is applied to a path
      // beside the already existing directory, giving "<archive>/<name>/<stamp>_<millis>".
      archiveMicroserviceDirectory = new File(archiveMicroserviceDirectory.getCanonicalPath() + MisaRiaConstants.SYSTEM_FILE_SEP + microserviceArchiveDirectoryName);
      if (!archiveMicroserviceDirectory.exists()) {
        archiveMicroserviceDirectory.mkdirs();
      } else {
        microserviceArchiveDirectoryName = microserviceArchiveDirectoryName + "_" + System.currentTimeMillis();
        archiveMicroserviceDirectory = new File(archiveMicroserviceDirectory.getParentFile().getCanonicalPath() + MisaRiaConstants.SYSTEM_FILE_SEP + microserviceArchiveDirectoryName);
        if (!archiveMicroserviceDirectory.exists()) {
          archiveMicroserviceDirectory.mkdirs();
        }
      }

      // The target already exists, so copyFolder skips its mkdir; if the microservice directory is
      // missing, copyFolder fails opening it and the new archive directory is left empty.
      copyFolder(microserviceDirectory, archiveMicroserviceDirectory);
    } catch (IOException e) {
      throw new MisaRiaFileUtilException("can not archive directory for microservice:" + microservceName + " caused by:", e);
    }
  }

}
