/*
 * Serializable INITIALIZING_LOGGER section: the directory, file name and extension of the log
 * file, a size limit in megabytes and a maximum count of files.
 */
package com.misaria.common.structures.configuration.microservice.initializinglogger;

import java.io.Serializable;

/**
 * The INITIALIZING_LOGGER section of a microservice configuration.
 */
public class MisaRiaMicroserviceInitializingLoggerConfiguration implements Serializable {
    /**
     * Directory, name and extension are kept as separate strings. They are not joined or checked
     * for path separators here.
     */
    private String directoryPath;
    private String fileName;
    private String fileExtension;
    /**
     * Integer wrappers, so null means the section left the value out. Callers must apply a default
     * before unboxing, or they get a NullPointerException.
     */
    private Integer fileSizeInMB;
    private Integer maxFiles;

    public String getDirectoryPath() {
        return directoryPath;
    }

    public void setDirectoryPath(String directoryPath) {
        this.directoryPath = directoryPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public Integer getFileSizeInMB() {
        return fileSizeInMB;
    }

    public void setFileSizeInMB(Integer fileSizeInMB) {
        this.fileSizeInMB = fileSizeInMB;
    }

    public Integer getMaxFiles() {
        return maxFiles;
    }

    public void setMaxFiles(Integer maxFiles) {
        this.maxFiles = maxFiles;
    }
}
