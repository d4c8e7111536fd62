/*
 * Serializable error record of a service call, sent back to the client. It holds the same message,
 * code, reasons, solutions, extra codes and Throwable bytes that MisaRiaCommandException carries.
 */
package com.misaria.interfaces.common.model.exception;

import java.io.Serializable;
import java.util.Map;

/**
 * Error of a service call as sent back to the client in MisaRiaOutputParameter. The Throwable of the
 * service travels Java-serialized in throwableAsByteArray.
 */
public class MisaRiaExceptionModel implements Serializable {
    private String errorMessage;
    private String errorCode;
    /**
     * Holds a Java-serialized Throwable, so reading it back needs that Throwable's classes on the
     * reader's classpath.
     */
    private byte[] throwableAsByteArray;
    private String[] errorReasons;
    private String[] errorSolutions;
    /**
     * Written along with the model, so the actual map object must itself be Serializable.
     */
    private Map<String, String> additionalErrorCodeMap;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public byte[] getThrowableAsByteArray() {
        return throwableAsByteArray;
    }

    public void setThrowableAsByteArray(byte[] throwableAsByteArray) {
        this.throwableAsByteArray = throwableAsByteArray;
    }

    public String[] getErrorReasons() {
        return errorReasons;
    }

    public String[] getErrorSolutions() {
        return errorSolutions;
    }

    public Map<String, String> getAdditionalErrorCodeMap() {
        return additionalErrorCodeMap;
    }
}
