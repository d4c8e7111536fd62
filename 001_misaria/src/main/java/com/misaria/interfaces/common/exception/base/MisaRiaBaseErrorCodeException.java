/*
 * Root of the error-code exceptions: keeps an error code and the params of a localized message
 * beside the standard message and cause.
 */
package com.misaria.interfaces.common.exception.base;

/**
 * Base of the exceptions that carry an error code and the params of their localized message.
 */
public class MisaRiaBaseErrorCodeException extends Exception {

    private final String errorCode;

    private final Object[] messageParamsArray;

    /**
     * Each of the three shorter constructors funnels into the four-argument one, passing null for
     * the params or cause it lacks.
     */
    public MisaRiaBaseErrorCodeException(final String defaultMessage, final String errorCode) {
        this(defaultMessage, errorCode, null, null);
    }

    public MisaRiaBaseErrorCodeException(final String defaultMessage, final String errorCode, final Throwable throwable) {
        this(defaultMessage, errorCode, null, throwable);
    }

    public MisaRiaBaseErrorCodeException(final String defaultMessage, final String errorCode, final Object[] messageParamsArray) {
        this(defaultMessage, errorCode, messageParamsArray, null);
    }

    /**
     * A null throwable reaches Exception(String, Throwable) and leaves getCause() null;
     * messageParamsArray is stored as given.
     */
    public MisaRiaBaseErrorCodeException(final String defaultMessage, final String errorCode, final Object[] messageParamsArray,
                                         final Throwable throwable) {
        super(defaultMessage, throwable);
        this.errorCode = errorCode;
        this.messageParamsArray = messageParamsArray;
    }
}
