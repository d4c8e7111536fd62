/*
 * Reports a failed remote service call with an error code and, when the service tier failed, the
 * reasons, solutions and extra codes of its MisaRiaExceptionModel. A cause raised locally is
 * chained through the Throwable constructors. The service's own Throwable arrives as bytes in
 * throwableAsByteArray and is not set as getCause().
 */
package com.misaria.interfaces.client.command.exception;

import com.misaria.interfaces.common.exception.base.MisaRiaBaseErrorCodeException;

import java.util.Map;

/**
 * Failure of a remote service call. When the service tier failed, it carries the error data of the
 * service's MisaRiaExceptionModel, including the service's Throwable serialized as a byte array.
 */
public class MisaRiaCommandException extends MisaRiaBaseErrorCodeException {

    private String[] errorReasons;

    private String[] errorSolutions;

    private Map<String, String> additionalErrorCodeMap;

    private byte[] throwableAsByteArray;

    public MisaRiaCommandException(String defaultMessage, String errorCode) {
        super(defaultMessage, errorCode);
    }

    public MisaRiaCommandException(String defaultMessage, String errorCode, Throwable throwable) {
        super(defaultMessage, errorCode, throwable);
    }

    /**
     * Leaves the cause and throwableAsByteArray null; the arrays and map are kept as given, not
     * copied.
     */
    public MisaRiaCommandException(String defaultMessage, String errorCode, String[] errorReasons, String[] errorSolutions,
                                   Map<String, String> additionalErrorCodeMap) {
        super(defaultMessage, errorCode);
        this.errorReasons = errorReasons;
        this.errorSolutions = errorSolutions;
        this.additionalErrorCodeMap = additionalErrorCodeMap;
    }

    /**
     * Builds on the constructor above, then keeps the service's serialized Throwable. getCause()
     * stays null, so the original can only be seen by deserializing these bytes.
     */
    public MisaRiaCommandException(String defaultMessage, String errorCode, byte[] throwableAsByteArray, String[] errorReasons,
                                   String[] errorSolutions, Map<String, String> additionalErrorCodeMap) {
        this(defaultMessage, errorCode, errorReasons, errorSolutions, additionalErrorCodeMap);
        this.throwableAsByteArray = throwableAsByteArray;
    }

    /**
     * Same error data as the constructor above, but chains a local cause through the base class
     * instead of holding bytes.
     */
    public MisaRiaCommandException(String defaultMessage, String errorCode, Throwable throwable, String[] errorReasons,
                                   String[] errorSolutions, Map<String, String> additionalErrorCodeMap) {
        super(defaultMessage, errorCode, throwable);
        this.errorReasons = errorReasons;
        this.errorSolutions = errorSolutions;
        this.additionalErrorCodeMap = additionalErrorCodeMap;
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

    public byte[] getThrowableAsByteArray() {
        return throwableAsByteArray;
    }

    /**
     * Lets the bytes be attached after construction, for example to an exception made with only a
     * message and a code.
     */
    public void setThrowableAsByteArray(byte[] throwableAsByteArray) {
        this.throwableAsByteArray = throwableAsByteArray;
    }
}
