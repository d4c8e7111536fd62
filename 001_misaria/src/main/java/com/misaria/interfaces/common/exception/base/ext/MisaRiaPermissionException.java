package com.misaria.interfaces.common.exception.base.ext;

import com.misaria.interfaces.common.exception.base.MisaRiaBaseErrorCodeException;

/**
 * Exception class for exceptions for privileges control.
 */
public class MisaRiaPermissionException extends MisaRiaBaseErrorCodeException {

    /**
     * Default error code for this exception type.
     */
    public static final String DEFAULT_ERROR_CODE = "com.misaria.interfaces.common.exception.base.ext.MisaRiaPermissionException.error.001";

    /**
     * Basic constructor which can be used just for setting a default
     * message and error code.
     * @param defaultMessage    Default message
     * @param errorCode         Error code related with this exception instance. For localization
     */
    public MisaRiaPermissionException(final String defaultMessage, final String errorCode) {
        // Each constructor only forwards to MisaRiaBaseErrorCodeException and adds no state. None
        // falls back to DEFAULT_ERROR_CODE, so a caller wanting it must pass it explicitly.
        super(defaultMessage,
                errorCode);
    }

    /**
     * Basic constructor which can be used just for setting a default
     * message and error code, including a root cause.
     * @param defaultMessage    Default message
     * @param errorCode         Error code related with this exception instance. For localization
     *  @param throwable        Root cause
     */
    public MisaRiaPermissionException(final String defaultMessage, final String errorCode, final Throwable throwable) {
        super(defaultMessage, errorCode, throwable);
    }

    /**
     * Basic constructor which can be used just for setting a default
     * message, an error code and params.
     * @param defaultMessage    Default message
     * @param errorCode         Error code related with this exception instance. For localization
     * @param messageParamsArray Params array for localization message.
     */
    public MisaRiaPermissionException(final String defaultMessage, final String errorCode,
                                     final Object[] messageParamsArray) {
        // The params array is passed on by reference here, without a copy.
        super(defaultMessage, errorCode, messageParamsArray);
    }

    /**
     * Basic constructor which can be used just for setting a default
     * message and error code, including a root cause.
     * @param defaultMessage    Default message
     * @param errorCode         Error code related with this exception instance. For localization
     * @param messageParamsArray Params array for localization message.
     * @param throwable         Root cause
     */
    public MisaRiaPermissionException(final String defaultMessage, final String errorCode,
                                     final Object[] messageParamsArray, final Throwable throwable) {
        // Argument order matches the base constructor: message, code, params, then cause; the
        // three-argument form with a cause skips params.
        super(defaultMessage, errorCode, messageParamsArray, throwable);
    }
}
